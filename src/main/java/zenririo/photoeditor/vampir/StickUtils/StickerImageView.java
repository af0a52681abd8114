package zenririo.photoeditor.vampir.StickUtils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class StickerImageView extends StickerIView {

    // set by getMainView while the base is built, so it has no initializer
    private ImageView imageView;

    public StickerImageView(Context context) { super(context); }

    @Override
    protected View getMainView() {
        imageView = new ImageView(getContext());
        return imageView;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
