/*
 * Builds and logs short status strings by plain concatenation, so callers must put their own
 * separators inside tag and message.
 */
package com.alibaba.android.dingtalk.anrcanary.base.barrier;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

public final class BarrierLogger {

    /* 构建日志 */
    public static StringBuilder buildLogMessage(String tag, boolean value, String message) {
        StringBuilder builder = new StringBuilder();
        builder.append(tag).append(value).append(message);
        return builder;
    }

    /* 追加日志 */
    public static void appendAndLog(StringBuilder message, boolean value, String tag) {
        // Appends the flag to the given builder in place before logging it under tag.
        message.append(value);
        AppLogger.logInfo(tag, message.toString());
    }
}
