/*
 * Keeps two bitmaps, a capture and a clip, in static fields so any code in the process can set,
 * read and later free them.
 */
package com.taobao.android.pissarro.album;

import android.graphics.Bitmap;

public class Runtime {
    private static Bitmap captureBitmap;
    private static Bitmap clipBitmap;

    /**
     * Null or already recycled bitmaps are skipped, so repeated calls only clear the field again.
     */
    public static void recycleCaptureBitmap() {
        Bitmap bitmap = captureBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        captureBitmap = null;
    }

    public static void recycleClipBitmap() {
        Bitmap bitmap = clipBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        clipBitmap = null;
    }

    public static Bitmap getCaptureBitmap() {
        return captureBitmap;
    }

    public static Bitmap getClipBitmap() {
        return clipBitmap;
    }

    /**
     * Replaces the reference without recycling the previous bitmap.
     */
    public static void setCaptureBitmap(Bitmap bitmap) {
        captureBitmap = bitmap;
    }

    public static void setClipBitmap(Bitmap bitmap) {
        clipBitmap = bitmap;
    }
}
