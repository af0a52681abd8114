/*
 * Replacement for the outside library com.lyrebirdstudio.lyrebirdlibrary (not served by any registry):
 * the 34 colour filters, each a ColorMatrix drawn over the bitmap's own pixels.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class EffectFragment {

    public static Paint sepiaPaint;
    private static Paint[] paints;

    public static void initPaints() {
        paints = new Paint[34];
        for (int i = 0; i < paints.length; i++) {
            paints[i] = new Paint();
            paints[i].setColorFilter(new ColorMatrixColorFilter(matrix(i)));
        }
        sepiaPaint = paints[29];
    }

    /**
     * 0-5 saturation, 6-14 colour rotations, 15-20 contrast, 21-26 tints, 27-32 toned greys, 33 invert.
     */
    private static ColorMatrix matrix(int p) {
        ColorMatrix m = new ColorMatrix();
        if (p < 6) {
            m.setSaturation(p * 0.4f);
        } else if (p < 15) {
            m.setRotate((p - 6) % 3, 40 * ((p - 6) / 3 + 1));
        } else if (p < 21) {
            float c = 0.5f + (p - 15) * 0.25f, t = 128 * (1 - c) + 20;
            m.set(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
        } else if (p < 33) {
            int q = (p - 21) % 6 + 1;
            m.setSaturation(p < 27 ? 1 : 0);
            ColorMatrix tint = new ColorMatrix();
            tint.setScale((q & 1) != 0 ? 1 : 0.7f, (q & 2) != 0 ? 1 : 0.7f, (q & 4) != 0 ? 1 : 0.7f, 1);
            m.postConcat(tint);
        } else {
            m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        }
        return m;
    }

    public static void setFilter(int position, Bitmap bitmap) {
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        bitmap.eraseColor(0);
        new Canvas(bitmap).drawBitmap(source, 0, 0, paints[position]);
    }
}
