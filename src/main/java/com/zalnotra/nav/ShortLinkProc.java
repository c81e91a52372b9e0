/*
 * Decides whether a URI is a short link and resolves it, reporting through a callback either the
 * resolved URI or a fallback.
 */
package com.zalnotra.nav;

import android.net.Uri;

public interface ShortLinkProc {
    public boolean isShortLink(Uri uri);

    public void resolveShortLink(Uri uri, ShortLinkCallback callback);

    public static interface ShortLinkCallback {
        public void onFallback();

        public void onResolved(Uri uri);
    }
}
