package com.cyrarex.feimagesearch.cip.sys.core.spm;

import android.net.Uri;
import android.text.TextUtils;

/** The spm of the links the capture page opens. */
public final class SpmUtil {

    /** The spm of a link opened from a scanned code on the capture page. */
    public static final String SPM_SCAN = "a2a0e.photosearch.scan.1";

    private SpmUtil() {
    }

    /** The url with the scan spm, unless it has an spm already. */
    public static String appendSpm(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Opaque uris cannot carry query parameters. An existing spm is kept even when its value
        // is empty.
        if (!uri.isHierarchical() || uri.getQueryParameter("spm") != null) {
            return url;
        }
        // The spm goes after the existing query, e.g. x?a=1 becomes
        // x?a=1&spm=a2a0e.photosearch.scan.1.
        return uri.buildUpon().appendQueryParameter("spm", SPM_SCAN).build().toString();
    }
}
