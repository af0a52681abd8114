package zenririo.photoeditor.vampir.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class StaticBitmapUtils {

    /**
     * The bitmap of the file at uri.getPath(), or null when it cannot be decoded.
     */
    public static Bitmap decodeFileFromUriToBitmap(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }
}
