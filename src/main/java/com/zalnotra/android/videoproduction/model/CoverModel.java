/*
 * Pairs a cover Bitmap with its int index, with no logic.
 */
package com.zalnotra.android.videoproduction.model;

import android.graphics.Bitmap;

public class CoverModel {

    public Bitmap coverBitmap;
    public int index;

}
