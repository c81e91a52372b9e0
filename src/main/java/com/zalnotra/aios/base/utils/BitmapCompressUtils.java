package com.zalnotra.aios.base.utils;

import android.graphics.Bitmap;

/**
 * Same shrinking as {@link BitmapUtils#compressBitmap}, for pictures shown before the search.
 */
public class BitmapCompressUtils {

    public static Bitmap compressBitmap(int maxSize, int minSize, Bitmap bitmap) {
        // Delegates unchanged, so both methods give the same result for the same input.
        return BitmapUtils.compressBitmap(maxSize, minSize, bitmap);
    }
}
