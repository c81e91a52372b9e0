/*
 * ShortLinkProc for navigation: isShortLink delegates to ShortLinkUriChecks, and resolveShortLink
 * passes the link to the shared ShortLinkManager.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;

import com.zalnotra.nav.ShortLinkProc;

public final class ShortLinkNavHandler implements ShortLinkProc {
    @Override
    public final void resolveShortLink(Uri myUri, ShortLinkCallback callback) {
        if(myUri == null) {
            return;
        }
        // A link carrying a laz_lp query parameter is not decoded, and the callback is not called.
        String myUriUrl = myUri.getQueryParameter("laz_lp");
        if(myUriUrl != null) {
            return;
        }
        ShortLinkManager.ManagerHolder.instance.decodeLink(myUri.toString(), new ShortLinkCallbackAdapter(callback));
    }

    @Override
    public final boolean isShortLink(Uri myUri) {
        return ShortLinkUriChecks.isShortLink(myUri);
    }
}
