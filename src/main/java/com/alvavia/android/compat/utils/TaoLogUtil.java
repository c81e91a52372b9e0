/*
 * Two small debug-log helpers: one joins type and message with no separator, and the other appends
 * an index to a caller's builder before logging.
 */
package com.alvavia.android.compat.utils;

import android.taobao.windvane.util.TaoLog;

public final class TaoLogUtil {
    public static void logDebugWithTag(String messageType, String message, String tag) {
        TaoLog.d(tag, messageType + message);
    }

    public static void logAppended(final StringBuilder builder, long messageIndex, String tag) {
        // The caller's builder keeps the appended index, so "recv#" with index 7 becomes "recv#7".
        builder.append(messageIndex);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(tag, builder.toString());
    }
}
