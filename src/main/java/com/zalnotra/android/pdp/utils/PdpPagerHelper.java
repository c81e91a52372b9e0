/*
 * The single instance keeps the pager behind a WeakReference. register stores it, getPager reads
 * it back, and unregister drops it; the reference alone never keeps the view alive.
 */
package com.zalnotra.android.pdp.utils;

import android.view.View;

import java.lang.ref.WeakReference;

/** Keeps the product page's current gallery pager, weakly, until the gallery goes away. */
public final class PdpPagerHelper {

    private static final PdpPagerHelper INSTANCE = new PdpPagerHelper();

    private WeakReference<View> pager;

    private PdpPagerHelper() {
    }

    public static PdpPagerHelper getInstance() {
        return INSTANCE;
    }

    public void register(View pager) {
        // Passing null unregisters. A new pager replaces the old one.
        this.pager = pager == null ? null : new WeakReference<>(pager);
    }

    public View getPager() {
        // Null when unregistered or once the view has been collected.
        return pager == null ? null : pager.get();
    }

    public void unregister() {
        pager = null;
    }
}
