package zenririo.photoeditor.vampir.StickUtils;

import android.content.Context;

// SKELETON: to be written (issue 6)
public abstract class StickerTView extends StickerIView {
    public StickerTView(Context context) { super(context); }
}
