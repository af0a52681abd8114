package zenririo.photoeditor.vampir.StickUtils;

import android.content.Context;

/**
 * A kind of sticker that EditActivity.disableallView knows; nothing creates one.
 */
public abstract class MovieFxTView extends StickerTView {
    public MovieFxTView(Context context) { super(context); }
}
