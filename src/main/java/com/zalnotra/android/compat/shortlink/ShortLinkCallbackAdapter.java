/*
 * Forwards ShortLinkRouter results to a ShortLinkProc callback: failure becomes onFallback and
 * success passes the Uri to onResolved. A null callback makes both methods no-ops.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;

import com.zalnotra.nav.ShortLinkProc;

final class ShortLinkCallbackAdapter implements ShortLinkRouter.OnShortLinkListener {
    final ShortLinkProc.ShortLinkCallback callback;

    ShortLinkCallbackAdapter(ShortLinkProc.ShortLinkCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure() {
        if (callback != null) {
            callback.onFallback();
        }
    }

    @Override
    public final void onSuccess6(Uri uri) {
        if (callback != null) {
            callback.onResolved(uri);
        }
    }
}
