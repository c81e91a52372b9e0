/*
 * Listens for an SMS through the Play services SMS Retriever, hands the result to a caller's
 * listener and reports how the attempt went. startRetriever stores the caller's listener,
 * registers a broadcast receiver on the application context and then starts the retriever task.
 * The receiver calls receiverListener, which forwards the message and logs a timed event. stop
 * unregisters that receiver.
 */
package com.zalnotra.android.sms;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.utils.CompatLogUtil;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class SmsRetrieverImpl implements SmsRetrieverContract {

    private Context context;
    private SmsRetrieverReceiver receiver;
    private SmsRetrieveListener listener;
    /**
     * Forwards the message first and reports afterwards. A null caller listener is only logged, so
     * the report is still sent.
     */
    private SmsRetrieveListener receiverListener = new SmsRetrieveListener() {
        @Override
        public void onSmsRetrieved(SmsRetrieverReceiver.SmsInfo smsInfo) {
            if (listener != null) {
                listener.onSmsRetrieved(smsInfo);
            } else {
                AppLogger.error("SmsRetrieverImpl", "onGetSmsCode,mRealRetrieveListener is null");
            }
            try {
                // Measured from the last startRetriever call, e.g. started at 1000 and called back
                // at 1450 gives 450.
                long cost = getElapsed();
                HashMap ext = new HashMap();
                // Builds a JSON-shaped string by hand, e.g.
                // {"extraStatusCode":0,"extraStatusCodeDesc":"...","isSuccess":"true"}.
                ext.put("smsInfo", "{\"extraStatusCode\":" + smsInfo.extraStatusCode + ",\"extraStatusCodeDesc\":\"" + smsInfo.extraStatusCodeDesc + "\",\"isSuccess\":\"" + smsInfo.isSuccess + "\"}");
                reportEvent("onGetSmsCode", smsInfo.isSuccess ? "success" : "failure", cost, ext);
                AppLogger.info("SmsRetrieverImpl", "onGetSmsCode,isSuccess:" + smsInfo.isSuccess + ",cost:" + cost);
            } catch (Exception e) {
                AppLogger.info("SmsRetrieverImpl", "onGetSmsCode,e:" + e);
            }
        }
    };
    private long startTime;

    @Override
    public final void stop() {
        // Unregisters on the application context because that is the context startRetriever
        // registered on. The receiver is cleared so a second stop does not unregister again.
        if (receiver != null && context != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
        receiver = null;
        // Keeps only the application context, so the caller's context is no longer referenced
        // after stopping.
        context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public final SmsRetrieverProxy.SmsRetrieverHandle register(@NonNull SmsRetrieveListener onRetrieveListener) {
        return startRetriever(onRetrieveListener);
    }

    public SmsRetrieverImpl(@NonNull Context context) {
        this.context = context;
    }

    //start SmsRetriever
    public final SmsRetrieverProxy.SmsRetrieverHandle startRetriever(@NonNull SmsRetrieveListener onRetrieveListener) {
        // Sets the reference point for getElapsed. Every later report measures its cost from this
        // moment.
        startTime = System.currentTimeMillis();
        CompatLogUtil.appendAndLog(new StringBuilder("SmsRetrievalResult,register start:"), startTime, "SmsRetrieverImpl");
        listener = onRetrieveListener;
        receiver = new SmsRetrieverReceiver(receiverListener);
        IntentFilter it = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // From Tiramisu on, this overload takes an export flag. The receiver is exported so the
        // retriever broadcast can reach it, while SEND_PERMISSION limits who may send it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(receiver, it, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, it, SmsRetriever.SEND_PERMISSION, null);
        }

        // Starts only after the receiver is registered, so a broadcast arriving right after the
        // task starts is not missed.
        Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();
        task.addOnSuccessListener(new SmsSuccessListener(this));
        task.addOnFailureListener(new SmsFailureListener(this));

        return new SmsRetrieverProxy.SmsRetrieverHandle();
    }

    long getElapsed() {
        // Before any startRetriever call, startTime is 0, so this returns the current epoch
        // milliseconds.
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Sends the same event to two sinks: the UT tracker and the app monitor. Any exception is
     * swallowed and only logged when logging is enabled.
     */
    void reportEvent(String page, String arg1, Long arg2, HashMap args) {
        try {
            Map<String, String> utDimension = new UTOriginalCustomHitBuilder("laz_sms", 19999,
                    page + "", // 页面名
                    arg1 + "", // 事件名: 成功，失败
                    arg2 + "", // 耗时
                    args // 扩展字段kv
            ).build();
            UTAnalytics.getInstance().getDefaultTracker().send(utDimension);
            ReportParams params = new ReportParams();
            // args may be null here. It is added as the base map, so the arg1 to arg3 entries set
            // below overwrite any keys of the same name.
            if (args != null) {
                params.map.putAll(args);
            }
            params.set("arg1", page + "");
            params.set("arg2", arg1 + "");
            // A null elapsed value becomes the text "null" rather than throwing.
            params.set("arg3", arg2 + "");
            ReportSinks.getAppMonitorReporter().report(params, "laz_sms", page + "");
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                ReviewUtils.logException("report,e:", e, "SmsRetrieverImpl");
            }
        }
    }
}
