package com.alvavia.android.login.jsbridge;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;

public final class LoginJsUtils {

    /**
     * Appends the decimal form, e.g. ("id=", 42) gives "id=42".
     */
    public static String appendLong(String preStr, long value) {
        return preStr + value;
    }

    /**
     * Appends to the caller's sb, so it is changed; a null message appends "null".
     */
    public static void logThrowable(Throwable t, StringBuilder sb, String tag) {
        sb.append(t.getMessage());
        a_2.e(tag, sb.toString());
    }

    /** Same as {@link #logThrowable}: the message of {@code t} after the text in {@code sb}, logged as an error. */
    public static void logError(Throwable t, StringBuilder sb, String tag) {
        logThrowable(t, sb, tag);
    }

    /** Same as {@link #logThrowable}. */
    public static void logException(Throwable t, StringBuilder sb, String tag) {
        logThrowable(t, sb, tag);
    }


}
