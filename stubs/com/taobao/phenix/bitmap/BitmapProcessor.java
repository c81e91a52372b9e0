// Stand-in for Phenix's BitmapProcessor: turns a decoded bitmap into another (rounding, blurring...).
// getId() tells processors apart in the memory cache key. Processors written for either form of
// the call implement a(url, pool, bitmap) or process(url, supplier, bitmap); each defaults to the
// other.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    String getId();

    default Bitmap a(String url, c_2 pool, Bitmap source) {
        return process(url, pool::a, source);
    }

    default Bitmap process(String url, BitmapSupplier supplier, Bitmap source) {
        return a(url, supplier::get, source);
    }
}
