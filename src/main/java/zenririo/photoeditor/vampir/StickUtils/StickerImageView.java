package zenririo.photoeditor.vampir.StickUtils;

import android.content.Context;

// SKELETON: to be written (issue 6)
public class StickerImageView extends StickerIView {
    public StickerImageView(Context context) { super(context); }
    public void setImageResource(int resId) { }
}
