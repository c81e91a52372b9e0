/*
 * Builds an AdapterExceptionModule from the caller's key, reason, throwable, thread and argument
 * map, sets fixed values for business type, aggregation, version and sampling, and hands it to
 * c_2.a with the context.
 */
package com.zalnotra.core.crash;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.motu.crashreportadapter.AdapterExceptionModule;
import com.alibaba.motu.crashreportadapter.c_2;
import com.alibaba.motu.crashreportadapter.module.AggregationType;

import java.util.Map;

/**
 * Collect errors manually.
 */
public final class CrashReporter {
    /**
     * key becomes exceptionCode, and reason and thread may be null. exceptionArgs is passed on as
     * the same map reference.
     */
    public static void reportException(Context context, String key, @Nullable String reason, Throwable e, @Nullable Thread thread, Map<String, Object> exceptionArgs) {
        AdapterExceptionModule eModule = new AdapterExceptionModule();
        // 设置业务类型
        eModule.customizeBusinessType = "lazada_business";
        // 设置聚合方式
        eModule.aggregationType = AggregationType.CONTENT;
        // 设置异常CODE
        eModule.exceptionCode = key;  // customize as you need.
        // 设置异常详情
        eModule.exceptionDetail = reason;
        // Throwable
        eModule.throwable = e;
        eModule.thread = thread;

        // 设置异常版本
        eModule.exceptionVersion = "1.0.0.0";
        eModule.exceptionArgs = exceptionArgs;
        eModule.isCloseSampling = true;
        c_2.a(context, eModule);
    }
}
