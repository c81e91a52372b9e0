package com.zalnotra.aios.base.utils;

public class BitmapUtils {

    public static android.graphics.Bitmap compressBitmap(int p0, int p1, android.graphics.Bitmap p2) {
        return null;
    }

    public static java.lang.String toBase64String(android.graphics.Bitmap p0, int p1, java.lang.Object p2) {
        return null;
    }
}
