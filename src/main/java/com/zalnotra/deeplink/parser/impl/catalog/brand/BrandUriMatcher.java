/*
 * Handles paths under /b/ and turns a two-segment path into brand params.
 */
package com.zalnotra.deeplink.parser.impl.catalog.brand;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.LazadaPatternUriHandler;

final class BrandUriMatcher extends LazadaPatternUriHandler {
    BrandUriMatcher() {
        super("/b/.*");
    }

    @Nullable
    @Override
    protected final Object createResult(Uri uri) {
        BrandDeepLink.BrandParams params;
        // Needs exactly two segments with a non-empty second; /b/shoes gives brand id "shoes",
        // while /b/shoes/red or /b/ yield null.
        if ((uri.getPathSegments().size() == 2) && !TextUtils.isEmpty(uri.getPathSegments().get(1))) {
            String brandId = uri.getPathSegments().get(1);
            String scheme = uri.getAuthority();
            String originUrl = uri.toString();
            params = new BrandDeepLink.BrandParams(brandId);
        } else {
            params = null;
        }
        // Null means this matcher builds no brand params for the URI.
        return params;
    }
}
