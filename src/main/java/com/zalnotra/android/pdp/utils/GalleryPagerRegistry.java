/*
 * One shared instance holds the pager weakly, so the registry never keeps the view alive. register
 * stores it, getPager reads it back, and clear drops it.
 */
package com.zalnotra.android.pdp.utils;

import android.view.View;

import java.lang.ref.WeakReference;

/** Keeps the product page's current gallery pager, weakly, until the gallery goes away. */
public final class GalleryPagerRegistry {

    private static final GalleryPagerRegistry INSTANCE = new GalleryPagerRegistry();

    private WeakReference<View> pager;

    private GalleryPagerRegistry() {
    }

    public static GalleryPagerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(View pager) {
        // Registering null empties the registry just as clear() does. Each register replaces the
        // previous pager.
        this.pager = pager == null ? null : new WeakReference<>(pager);
    }

    public View getPager() {
        // Null if none is registered, after clear(), or once the view has been collected.
        return pager == null ? null : pager.get();
    }

    public void clear() {
        pager = null;
    }
}
