package com.standlib.imagetasklib.utils;

import android.app.Activity;
import android.graphics.Bitmap;

// SKELETON: to be written (issue 7)
public class ImageSet {
    public ImageSet(Activity activity, String folderName, String shareText) { }
    public void imageSetTask(Bitmap bitmap, String kind) { }
}
