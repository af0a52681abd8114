package zenririo.photoeditor.vampir.StickUtils;

import android.content.Context;

// SKELETON: to be written (issue 6)
public abstract class MovieFxTView extends StickerTView {
    public MovieFxTView(Context context) { super(context); }
}
