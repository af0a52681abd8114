/*
 * Replacement for the outside library com.lyrebirdstudio.lyrebirdlibrary (not served by any registry):
 * one placeholder thumbnail per filter (the strip tints each cell).
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import java.util.Arrays;

import zenririo.photoeditor.vampir.R;

public class LibUtility {

    public static int[] filterResThumb = new int[34];

    static {
        Arrays.fill(filterResThumb, R.drawable.ic_button);
    }
}
