package com.alvavia.android.login.user.fragment;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.login.widget.AuthDialogs;

/**
 * Static string helpers. Although the class declares AuthDialogTarget, it adds no instance
 * methods.
 */
public final class LogMessageHelper implements AuthDialogs.AuthDialogTarget {
    public static String buildMessage(int i, String str, int i2, String str2) {
        // The int i is the StringBuilder's initial capacity, not text. buildMessage(32, "a", 5,
        // "b") returns "a5b".
        return new StringBuilder(i).append(str).append(i2).append(str2).toString();
    }

    public static void appendAndLog(StringBuilder sb, String str, String str2) {
        // The appended text becomes part of the logged message under tag str2, and sb keeps it
        // afterwards.
        sb.append(str);
        AppLogger.log(str2, sb.toString());
    }
}
