package com.alvavia.android.payment.paymentquery.util;

/**
 * Start of a log line built by appending: a builder that already holds the prefix.
 */
public final class StringConcatUtil {

    private StringConcatUtil() {
    }

    public static StringBuilder begin(String prefix) {
        // A null prefix throws here.
        return new StringBuilder(prefix);
    }
}
