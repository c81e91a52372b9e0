// Stand-in for Phenix's cached drawable (com.taobao.phenix.cache.memory.f_2): the BitmapDrawable a
// success event carries; e() tells the cache its user is done with it.
package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class f_2 extends BitmapDrawable {
    private final String cacheKey;
    private volatile boolean released;

    public f_2(Resources res, Bitmap bitmap, String cacheKey) {
        super(res, bitmap);
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /** Releases this user's hold; the bitmap stays in the memory cache for other users. */
    public void e() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
