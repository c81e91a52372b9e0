// Stand-in for the product's helper outlined under com.airbnb.lottie.utils.a_2 (not part of Lottie): scales a bitmap to a height.
package com.airbnb.lottie.utils;

import android.graphics.Bitmap;

public class a_2 {

    /** The bitmap scaled to the height, keeping its aspect ratio (the same bitmap when it already has it). */
    public static Bitmap f(Bitmap bitmap, int height) {
        if (bitmap == null || height <= 0 || bitmap.getHeight() <= 0 || bitmap.getHeight() == height) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * (height / (float) bitmap.getHeight())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
