/*
 * Binder that holds a single Bitmap reference, set at construction and returned unchanged.
 */
package com.zalnotra.aios.base.export;

import android.graphics.Bitmap;
import android.os.Binder;

public class BitmapBinder extends Binder {

    private final Bitmap mBitmap;

    public BitmapBinder(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
