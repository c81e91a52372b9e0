package com.zalnotra.android.videoproduction.utils;

import android.net.Uri;
import android.text.TextUtils;

/** URL helpers of the video screens. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The url with the spm query parameter added; the url itself when spm is empty. */
    public static String addSpm(String url, String spm) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(spm)) {
            return url;
        }
        // A url that already has spm gets a second one rather than a replacement; the value is
        // encoded.
        return Uri.parse(url).buildUpon().appendQueryParameter("spm", spm).build().toString();
    }
}
