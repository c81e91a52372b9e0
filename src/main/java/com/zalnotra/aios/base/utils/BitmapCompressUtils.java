package com.zalnotra.aios.base.utils;

public class BitmapCompressUtils {

    public static android.graphics.Bitmap compressBitmap(int p0, int p1, android.graphics.Bitmap p2) {
        return null;
    }
}
