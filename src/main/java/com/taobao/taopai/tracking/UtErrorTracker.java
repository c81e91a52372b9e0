/*
 * Tracker backed by the UT analytics tracker and BizErrorReporter. trackEvent turns key-value
 * pairs into one custom hit on page "Tixel"; trackDetailed and reportError each build a
 * BizErrorModule of business type TAOPAI_ERROR and send it, with CONTENT aggregation for detail
 * reports and STACK aggregation for throwables. trackEvent and trackDetailed swallow every
 * Throwable, while reportError lets failures reach Tracker.report, which catches them.
 */
package com.taobao.taopai.tracking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.tbrest.SendService;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.concurrent.Callable;

public final class UtErrorTracker extends Tracker {

    private final BizErrorReporter reporter = BizErrorReporter.getInstance();
    private final UTTracker utTracker = UTAnalytics.getInstance().getDefaultTracker();

    @Override
    public final void trackEvent(String... keyValues) {
        try {
            UTHitBuilders.UTCustomHitBuilder hitBuilder = null;
            hitBuilder = new UTHitBuilders.UTCustomHitBuilder(null);
            // 为eventPage或arg1设置值
            hitBuilder.setEventPage("Tixel");
            // 设置Event ID
            hitBuilder.setProperty("_field_event_id", "2201");
            // Reads pairs two at a time; an odd-length array makes the last key's value index go
            // out of range, the catch swallows it, and send is never reached, so no hit is sent
            // for that call.
            for (int index = 0; index < keyValues.length; index += 2) {
                hitBuilder.setProperty(keyValues[index], keyValues[index + 1]);
            }
            utTracker.send(hitBuilder.build());
        } catch (Throwable ignored) {
            // ignored
        }
    }

    private void sendDetailedError(@Nullable String exceptionId, @NonNull Callable detail) {
        String exceptionDetail;
        Throwable throwable = null;
        try {
            // If building the detail throws, ERROR_DETAIL_GEN replaces the text and the exception
            // is attached as the module's throwable.
            exceptionDetail = (String)detail.call();
        } catch (Throwable e) {
            exceptionDetail = ErrorCode.ERROR_DETAIL_GEN;
            throwable = e;
        }

        BizErrorModule errorModule = new BizErrorModule();
        errorModule.aggregationType = AggregationType.CONTENT;
        errorModule.businessType = "TAOPAI_ERROR";
        errorModule.exceptionCode = ErrorCode.ERROR_CAMERA2_DEVICE;
        errorModule.exceptionId = exceptionId;
        errorModule.exceptionDetail = exceptionDetail;
        // The recorded thread is whichever thread called trackDetailed.
        errorModule.thread = Thread.currentThread();
        errorModule.throwable = throwable;
        Context context = SendService.a().context;
        reporter.send(context, errorModule);
    }

    @Override
    public final void trackDetailed(@Nullable String exceptionId, @NonNull Callable detail) {
        try {
            sendDetailedError(exceptionId, detail);
        } catch (Throwable ignored) {
            // ignored
        }
    }

    @Override
    protected final void reportError(@NonNull Throwable throwable) {
        BizErrorModule errorModule = new BizErrorModule();
        errorModule.aggregationType = AggregationType.STACK;
        errorModule.businessType = "TAOPAI_ERROR";
        errorModule.exceptionCode = null;// 错误分类
        errorModule.exceptionId = "0";
        errorModule.exceptionDetail = null;// 自定义展示文案
        errorModule.thread = Thread.currentThread();
        errorModule.throwable = throwable;
        errorModule.exceptionArg1 = null;
        Context context = SendService.a().context;
        reporter.send(context, errorModule);
    }

}
