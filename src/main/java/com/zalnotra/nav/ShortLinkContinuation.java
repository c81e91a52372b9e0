/*
 * Resumes a navigation deferred by the short-link processor: either callback writes a URI into the
 * owning Dragon, the resolved one or the original, then calls startNavigation with the saved
 * requestCode.
 */
package com.zalnotra.nav;

import android.net.Uri;

final class ShortLinkContinuation implements ShortLinkProc.ShortLinkCallback {
    final Dragon owner;
    final int requestCode;
    final Uri uri;

    ShortLinkContinuation(Dragon dragon, int requestCode, Uri uri) {
        this.owner = dragon;
        this.requestCode = requestCode;
        this.uri = uri;
    }

    public final void onFallback() {
        this.owner.uri = this.uri;
        this.owner.startNavigation(this.requestCode);
    }

    public final void onResolved(Uri resolved) {
        this.owner.uri = resolved;
        this.owner.startNavigation(this.requestCode);
    }
}
