package com.lyrebirdstudio.lyrebirdlibrary;

// SKELETON: to be written (issue 5)
public class LibUtility {
    public static int[] filterResThumb = new int[0];
}
