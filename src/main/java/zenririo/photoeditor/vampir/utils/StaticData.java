package zenririo.photoeditor.vampir.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Data handed between screens: the edited picture from EditActivity to FinalActivity, and the
 * fonts of the text screen.
 */
public class StaticData {

    public static Bitmap IMAGESAVEBITMAP;

    // font files under assets/style/
    public static String[] arrTextTypeface = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};

    /**
     * A bitmap of the view as it is drawn, at its size.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
