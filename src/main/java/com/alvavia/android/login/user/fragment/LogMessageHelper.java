package com.alvavia.android.login.user.fragment;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.login.widget.AuthDialogs;

/**
 * Static string helpers. Although the class declares AuthDialogTarget, it adds no instance
 * methods.
 */
public final class LogMessageHelper implements AuthDialogs.AuthDialogTarget {
    public static String buildMessage(int capacity, String prefix, int number, String suffix) {
        // The capacity is the StringBuilder's initial capacity, not text. buildMessage(32, "a", 5,
        // "b") returns "a5b".
        return new StringBuilder(capacity).append(prefix).append(number).append(suffix).toString();
    }

    public static void appendAndLog(StringBuilder sb, String text, String tag) {
        // The appended text becomes part of the logged message under the tag, and sb keeps it
        // afterwards.
        sb.append(text);
        AppLogger.log(tag, sb.toString());
    }
}
