package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Paint;

// SKELETON: to be written (issue 5)
public class EffectFragment {
    public static Paint sepiaPaint;
    public static void initPaints() { sepiaPaint = new Paint(); }
    public static void setFilter(int position, Bitmap bitmap) { }
}
