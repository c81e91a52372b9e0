/*
 * Turns a throwable into a report for NExpManager. The dimensions hold its toString text and its
 * full stack trace, and any given interceptors are passed along unchanged.
 */
package com.zalnotra.android.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.nexp.NExpMapBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * cause: 异常上报工具类
 */
public final class ThrowableReporter {

    public static void report(@NonNull Throwable throwable, @Nullable NExpMapBuilder.Interceptor... otherInterceptors) {
        // Capacity 2 matches the two entries added below.
        Map<String, String> dimensions = new HashMap<>(2);
        // 获取异常信息和异常堆栈 附在dimension上
        String pageName = TextUtils.isEmpty(null) ? "CommonThrowable" : null;
        String eventName = TextUtils.isEmpty(null) ? throwable.getClass().getName() : null;
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        throwable.printStackTrace(writer);
        String stackTrace = stringWriter.toString();
        dimensions.put("throwable", throwable.toString());
        dimensions.put("stackTrace", stackTrace);

        NExpManager.getInstance().reportWithTransformer(pageName, eventName, dimensions, otherInterceptors);
    }

}
