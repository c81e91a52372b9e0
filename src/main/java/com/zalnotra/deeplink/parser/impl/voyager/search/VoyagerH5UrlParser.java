/*
 * Same check as the HTTP variant, on the other handler base class: URIs matched against /_h5_ with
 * a non-empty __original_url__ query parameter yield an empty VoyagerSearchParams marker.
 */
package com.zalnotra.deeplink.parser.impl.voyager.search;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.LazadaPatternUriHandler;

public final class VoyagerH5UrlParser extends LazadaPatternUriHandler {
    protected VoyagerH5UrlParser() {
        super("/_h5_");
    }

    @Nullable
    @Override
    protected final Object createResult(final Uri uri) {
        VoyagerSearchDeepLink.VoyagerSearchParams voyagerSearchParams = null;

        uri.toString();

        // A missing or empty __original_url__ makes this return null.
        if (!TextUtils.isEmpty(uri.getQueryParameter("__original_url__"))) {
            voyagerSearchParams = new VoyagerSearchDeepLink.VoyagerSearchParams();
        }
        return voyagerSearchParams;
    }
}
