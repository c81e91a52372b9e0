package com.alvavia.android.payment.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a url for tracking parameters (UTF-8 form encoding); null stays null.
 */
public final class UrlEncoder {
    private UrlEncoder() {
    }

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Form encoding: a space becomes '+', e.g. "a b/c" gives "a+b%2Fc".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so in practice this is not reached.
            return value;
        }
    }
}
