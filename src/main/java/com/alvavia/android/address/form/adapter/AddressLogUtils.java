package com.alvavia.android.address.form.adapter;

import android.util.Log;

/**
 * Debug log lines made of a fixed prefix and a value.
 */
public final class AddressLogUtils {

    private AddressLogUtils() {
    }

    public static void logWithPrefix(String prefix, String value, String tag) {
        // The prefix and value are joined without a separator; a null value is logged as "null".
        Log.d(tag, prefix + value);
    }
}
