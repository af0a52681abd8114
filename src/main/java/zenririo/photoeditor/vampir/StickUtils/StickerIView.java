package zenririo.photoeditor.vampir.StickUtils;

import android.content.Context;
import android.widget.FrameLayout;

// SKELETON: to be written (issue 6)
public abstract class StickerIView extends FrameLayout {
    public StickerIView(Context context) { super(context); }
    public void setControlsHiden() { }
}
