/*
 * Passes each navigation URI to the share attribution manager and always returns the chain
 * unchanged; any throwable from that call is caught so navigation continues.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;

import com.zalnotra.android.share.analytics.ShareAttributionManager;
import com.zalnotra.nav.Chain;
import com.zalnotra.nav.NavInterceptor;

public final class ShareAnalyticsInterceptor implements NavInterceptor {
    @Override
    public final Chain intercept(Chain chain) {
        try {
            Uri uri = chain.getUri();
            ShareAttributionManager.getInstance().processUri(uri);
        } catch (final Throwable throwable) {
            throwable.getLocalizedMessage();
        }
        return chain;
    }
}
