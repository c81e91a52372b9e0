/*
 * Recognises HTTP URIs matched against /_h5_ that carry a non-empty __original_url__ query
 * parameter, and returns an empty VoyagerSearchParams as a marker; the parameter's value is not
 * kept.
 */
package com.zalnotra.deeplink.parser.impl.voyager.search;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.HttpPatternUriHandler;

public final class VoyagerH5Parser extends HttpPatternUriHandler {
    VoyagerH5Parser() {
        super("/_h5_");
    }

    @Nullable
    @Override
    protected final Object createResult(final Uri uri) {
        VoyagerSearchDeepLink.VoyagerSearchParams voyagerSearchParams = null;
        uri.toString();

        // TextUtils.isEmpty rejects both a missing parameter and __original_url__= with no value,
        // and either case returns null.
        if (!TextUtils.isEmpty(uri.getQueryParameter("__original_url__"))) {
            voyagerSearchParams = new VoyagerSearchDeepLink.VoyagerSearchParams();
        }
        return voyagerSearchParams;
    }
}
