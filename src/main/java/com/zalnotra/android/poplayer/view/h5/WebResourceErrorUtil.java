/*
 * Static wrappers that pass a WebResourceError's code and description to callers through one
 * place.
 */
package com.zalnotra.android.poplayer.view.h5;

import android.webkit.WebResourceError;

public final class WebResourceErrorUtil {

    public static int getErrorCode(WebResourceError error) {
        return error.getErrorCode();
    }

    /**
     * WebResourceError.getDescription needs API 23, and a null error throws.
     */
    public static CharSequence getDescription(WebResourceError error) {
        return error.getDescription();
    }

}
