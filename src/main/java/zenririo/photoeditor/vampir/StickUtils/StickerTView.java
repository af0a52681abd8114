package zenririo.photoeditor.vampir.StickUtils;

import android.content.Context;

/**
 * The base of text stickers, a type of its own for EditActivity.disableallView.
 */
public abstract class StickerTView extends StickerIView {
    public StickerTView(Context context) { super(context); }
}
