/*
 * Replacement for the outside library com.standlib.imagetasklib (not served by any registry):
 * the toast helper that the app calls.
 */
package com.standlib.imagetasklib.bitmaputils;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    public static void make(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void make(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
