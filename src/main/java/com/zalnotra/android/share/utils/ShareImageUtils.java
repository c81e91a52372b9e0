package com.zalnotra.android.share.utils;

public class ShareImageUtils {

    public static java.lang.String generateFileName(java.lang.String p0) {
        return null;
    }

    public static void saveBitmap(java.lang.Object p0, android.graphics.Bitmap p1, java.io.File p2) {

    }

    public static void saveBitmapToAlbum(android.app.Application p0, android.graphics.Bitmap p1, java.io.File p2, java.lang.Object p3) {

    }
}
