/*
 * A single shared instance holds the pager through a WeakReference, so holding it does not keep
 * the view alive. Callers attach the pager, read it back with getPager, and clear it when the
 * gallery goes.
 */
package com.zalnotra.android.pdp.utils;

import android.view.View;

import java.lang.ref.WeakReference;

/** Keeps the product page's current gallery pager, weakly, until the gallery goes away. */
public final class GalleryPagerHolder {

    private static final GalleryPagerHolder INSTANCE = new GalleryPagerHolder();

    private WeakReference<View> pager;

    private GalleryPagerHolder() {
    }

    public static GalleryPagerHolder getInstance() {
        return INSTANCE;
    }

    public void attach(View pager) {
        // Attaching null has the same effect as clear(). A later attach replaces the earlier
        // pager.
        this.pager = pager == null ? null : new WeakReference<>(pager);
    }

    public View getPager() {
        // Null when nothing is attached, after clear(), or once the view has been garbage
        // collected, so callers must check.
        return pager == null ? null : pager.get();
    }

    public void clear() {
        pager = null;
    }
}
