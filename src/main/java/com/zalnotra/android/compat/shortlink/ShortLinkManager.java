/*
 * Entry point for decoding, shared through ManagerHolder.instance. Each decodeLink call logs the
 * link and uses a new ShortLinkRouter, so routers never share request state.
 */
package com.zalnotra.android.compat.shortlink;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Query short link.
 */
public final class ShortLinkManager {
    public ShortLinkManager() {
        new CopyOnWriteArrayList<>();
    }

    public final void decodeLink(String url, ShortLinkRouter.OnShortLinkListener listener) {
        // An empty url returns without notifying the listener.
        if (TextUtils.isEmpty(url)) return;
        ShortLinkTracker.trackLink(-1, url);
        new ShortLinkRouter().decodeShortLink(url, listener);
    }

    static final class ManagerHolder {
        protected static final ShortLinkManager instance = new ShortLinkManager();
    }
}
