/*
 * Static helpers: two logging methods append an exception's text to a message and pass it with a
 * tag to a_2.e, and a check compares an OrangeConfig value with an expected string.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.taobao.orange.OrangeConfig;

public final class ReviewUtils {

    public static void logError(String format, Exception e, String tag) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(tag, format + e);
    }

    /** Logs a caught exception: the same as logError. */
    public static void logException(String format, Exception e, String tag) {
        logError(format, e, tag);
    }

    public static boolean isConfigEqual(String namespace, String key, String def, String expected) {
        // expected must be non-null because it receives the equals call; a null config value
        // compares as false.
        return expected.equals(OrangeConfig.getInstance().getConfig(namespace, key, def));
    }
}
