package com.zalnotra.msg.notification.monitor;

import androidx.annotation.NonNull;

import mtopsdk.common.util.TBSdkLog;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;

/**
 * 将异常信息追加到前缀后输出到日志。
 */
public final class ThrowableLogger {

    /**
     * 追加异常信息并输出错误日志
     * @param throwable 异常
     * @param message 前缀信息
     * @param tag tag
     */
    public static void logErrorWithAlias(@NonNull Throwable throwable, @NonNull StringBuilder message, @NonNull String tag) {
        // Appends to the caller's builder in place, so a reused builder keeps the exception text.
        message.append(throwable.toString());
        a_2.e(tag, message.toString());
    }


    /**
     * 追加异常信息并通过 TBSdkLog 输出错误日志
     * @param throwable 异常
     * @param message 前缀信息
     * @param tag tag
     */
    public static void logErrorWithTbSdk(@NonNull Throwable throwable, @NonNull StringBuilder message, @NonNull String tag) {
        // Mutates the passed builder; the exception text stays in it after the call.
        message.append(throwable.toString());
        TBSdkLog.e(tag, message.toString());
    }

}
