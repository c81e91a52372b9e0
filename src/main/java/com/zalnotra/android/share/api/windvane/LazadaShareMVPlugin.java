/*
 * Exposes a JS bridge action, shareWithParams, that passes the caller's parameter string to
 * ShareHelper and reports the outcome back through the bridge callback. execute dispatches the
 * action. shareWithParams checks a_2.i(1000L) and the context before starting the share. The inner
 * wrapper turns each IShareListener outcome into one result object.
 */
package com.zalnotra.android.share.api.windvane;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.jsbridge.m_2;

import androidx.annotation.Nullable;

import com.alibaba.motu.crashreportadapter.a_2;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareHelper;
import com.zalnotra.android.share.api.ShareRequest;

import java.util.HashMap;

public class LazadaShareMVPlugin extends b_2 {

    public static final String PLUGIN_NAME = "LAWVShareModule";

    private static final String TAG = "LAWVShareModule";

    private final String METHOD_NAME_SHARE = "shareWithParams";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Only the exact action name is handled; any other action returns false without touching
        // the callback.
        if (METHOD_NAME_SHARE.equals(action)) {
            shareWithParams(params, callback);
            return true;
        }
        return false;
    }

    private void shareWithParams(String params, WVCallBackContext callback) {
        // When a_2.i(1000L) returns false, the callback's c() is invoked and no share starts.
        if (!a_2.i(1000L)) {
            callback.c();
            return;
        }
        Context context = getContext();
        // Without a context no share can start, so the callback gets an error payload instead.
        if (context == null) {
            callback.d(new m_2("The context is invalid!"));
            return;
        }
        ShareHelper.shareWithParams(context, params, new WindvaneCallBackWrapper(callback));
    }

    private class WindvaneCallBackWrapper implements IShareListener {

        private WVCallBackContext callBackContext;

        public WindvaneCallBackWrapper(WVCallBackContext context) {
            callBackContext = context;
        }

        @Override
        public void onSuccess(ShareRequest.SHARE_PLATFORM platform) {
            // Codes in data.status are 1 for success, 2 for cancel and 0 for error; a null
            // platform is reported as platformId 0.
            sendResult(platform == null ? 0 : platform.getValue(), 1, "");
        }

        @Override
        public void onCancel(@Nullable ShareRequest.SHARE_PLATFORM platform) {
            sendResult(platform == null ? 0 : platform.getValue(), 2, "");
        }

        @Override
        public void onError(ShareRequest.SHARE_PLATFORM platform, Throwable e) {
            sendResult(platform == null ? 0 : platform.getValue(), 0, e == null ? "" : e.getMessage());
        }

        private void sendResult(int platform, int result, String error) {
            if (callBackContext == null) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK",
                        "Share back error, callBack is null!");
                return;
            }
            // The top-level success and status fields are identical for every outcome, so callers
            // read the real result from data; e.g. a cancel gives {status: 2, platformId: the
            // platform's value, message: ""}.
            m_2 wvResult = new m_2();
            wvResult.b("success", "true");
            wvResult.b("status", "success");
            HashMap data = new HashMap<>(1);
            data.put("status", result);
            data.put("platformId", platform);
            data.put("message", error);
            wvResult.a(data, "data");
            callBackContext.i(wvResult);
        }

    }

}
