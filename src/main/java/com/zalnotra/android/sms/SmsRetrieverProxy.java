/*
 * Decides at construction between a real SmsRetrieverImpl and a do-nothing handle. The real one is
 * used only when Google Play services report SUCCESS for the context. register and stop delegate
 * to the real retriever when it exists. Otherwise register returns the shared fallback handle and
 * stop does nothing.
 */
package com.zalnotra.android.sms;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * SmsRetriever代理类，
 * 对真正的SmsRetriever实现进行包装，可支持某些GooglePlayServices不可用场景下的异常处理
 */
public final class SmsRetrieverProxy implements SmsRetrieverContract {
    private SmsRetrieverImpl retriever;
    /**
     * Set only when the real retriever could not be created; after construction exactly one of the
     * two fields is non-null.
     */
    private SmsRetrieverHandle fallbackRetriever;

    public SmsRetrieverProxy(@NonNull Context context) {
        // A null context is handled here despite the NonNull annotation, and it takes the fallback
        // path.
        if (context == null) {
            fallbackRetriever = new SmsRetrieverHandle();
            AppLogger.error("SmsRetrieverProxy", "SmsRetrieverProxy,constructor:context is null");
            return;
        }

        try {
            boolean hasGoogleActive = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
            if (!hasGoogleActive) {
                fallbackRetriever = new SmsRetrieverHandle();
                AppLogger.error("SmsRetrieverProxy", "SmsRetrieverProxy,constructor:isGooglePlayServicesAvailable false");
                return;
            }

            retriever = new SmsRetrieverImpl(context);
        } catch (Exception e) {
            // Any exception from the availability check or from building the implementation leads
            // to the fallback path instead of propagating.
            retriever = null;
            e.getMessage();
            fallbackRetriever = new SmsRetrieverHandle();
            ReviewUtils.logException("SmsRetrieverProxy,constructor,e:", e, "SmsRetrieverProxy");
        }
    }

    @Override
    public final void stop() {
        if (retriever != null) {
            retriever.stop();
        }
    }

    @Override
    @NonNull
    public final SmsRetrieverHandle register(@NonNull SmsRetrieveListener onRetrieveListener) {
        SmsRetrieverHandle retrieverHandle;
        if (retriever == null) {
            // On the fallback path the same handle comes back on every call, and the listener is
            // never used.
            retrieverHandle = fallbackRetriever;
        } else if (onRetrieveListener == null) {
            AppLogger.error("SmsRetrieverProxy", "registerRetriever,onRetrieveListener is null");
            // A null listener gets a fresh empty handle, so the return value stays non-null as the
            // contract requires.
            retrieverHandle = new SmsRetrieverHandle();
        } else {
            retrieverHandle = retriever.startRetriever(onRetrieveListener);
        }
        return retrieverHandle;
    }

    /**
     * 短信获取的句柄，可用于实现链式调用
     */
    public static final class SmsRetrieverHandle {
    }
}
