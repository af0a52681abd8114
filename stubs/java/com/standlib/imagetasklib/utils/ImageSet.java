/*
 * Replacement for the outside library com.standlib.imagetasklib (not served by any registry):
 * saves a bitmap into the app folder (kind "1") or sets it as the wallpaper (kind "3").
 */
package com.standlib.imagetasklib.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.standlib.imagetasklib.bitmaputils.Toaster;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSet {
    private final Activity activity;
    private final String folderName;

    public ImageSet(Activity activity, String folderName, String shareText) {
        this.activity = activity;
        this.folderName = folderName;
    }

    public void imageSetTask(Bitmap bitmap, String kind) {
        try {
            if (kind.equals("1")) {
                File dir = new File(Environment.getExternalStorageDirectory(), folderName);
                dir.mkdirs();
                FileOutputStream out = new FileOutputStream(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                Toaster.make(activity, "Image saved");
            } else if (kind.equals("3")) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                Toaster.make(activity, "Wallpaper set");
            }
        } catch (Exception e) {
            Toaster.make(activity, "Something went wrong");
        }
    }
}
