/*
 * Mutable holder that pairs a short-link URL with the listener waiting for its result; both fields
 * are public.
 */
package com.zalnotra.android.compat.shortlink;

public class ShortLinkPrefetch {
    public String url;



    public ShortLinkRouter.OnShortLinkListener getListener() {
        return listener;
    }

    public void setListener(ShortLinkRouter.OnShortLinkListener listener) {
        this.listener = listener;
    }


    public ShortLinkRouter.OnShortLinkListener listener;
}
