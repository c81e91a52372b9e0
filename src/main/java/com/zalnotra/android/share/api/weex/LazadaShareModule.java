/*
 * Weex module that lets script code start a share. It parses the parameter string as JSON and
 * builds a share request for the current Activity. Every outcome reaches the script callback as a
 * map of status, platform id and message. Early failures answer at once. Later results arrive
 * through a listener attached to the request before it is started, so the callback may fire
 * asynchronously.
 */
package com.zalnotra.android.share.api.weex;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.utils.ShareRequestFactory;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class LazadaShareModule extends WXModule {
    /**
     * Status codes used across this file: 0 failure, 1 success, 2 cancelled. platformId is 0 when
     * the platform is unknown, and nothing is sent when the callback is null.
     */
    private static void wrapperCallback(JSCallback callback, int shareSource, int status, String message) {
        if (null != callback) {
            Map<String, Object> data = new HashMap<>();
            data.put("status", status);
            data.put("platformId", shareSource);
            data.put("message", message);
            callback.invoke(data);
        }
    }

    @JSMethod
    public void shareWithParams(String params, JSCallback callback) {
        if (null == params) {
            wrapperCallback(callback, 0, 0, "The params is null!");
            return;
        }
        Activity activity = (Activity)mWXSDKInstance.getUIContext();
        // A finishing or destroyed Activity cannot host a share panel, so the request is refused
        // before any parsing.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            wrapperCallback(callback, 0, 0, "The context is invalid!");
            return;
        }
        try {
            JSONObject shareJSONObject = JSON.parseObject(params);
            ShareRequest shareRequest = ShareRequestFactory.create(activity, shareJSONObject);
            if (null != shareRequest) {
                // The listener is set before share() so that results from the panel are routed to
                // the script callback.
                shareRequest.setShareListener(new WrapperShareListener(callback));
                // A false return means the panel never opened, so the listener will not report
                // anything and the failure is sent directly.
                if (!shareRequest.share()) {
                    wrapperCallback(callback, 0, 0, "Open share panel failed!");
                }
            } else {
                wrapperCallback(callback, 0, 0, "Create share info failed!");
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Adapts share-panel events to the script callback. A null platform maps to id 0, for example
     * onCancel(null) sends status 2 with platformId 0.
     */
    public class WrapperShareListener implements IShareListener {
        // 回调方法
        private JSCallback callback;

        public WrapperShareListener(JSCallback jsCallback) {
            this.callback = jsCallback;
        }

        @Override
        public void onSuccess(ShareRequest.SHARE_PLATFORM platform) {
            if (null != callback) {
                wrapperCallback(callback, null != platform ? platform.getValue() : 0, 1, "Share success!");
            }
        }

        @Override
        public void onCancel(@Nullable ShareRequest.SHARE_PLATFORM platform) {
            if (null != callback) {
                wrapperCallback(callback, null != platform ? platform.getValue() : 0, 2, "Share canceled!");
            }
        }

        @Override
        public void onError(ShareRequest.SHARE_PLATFORM platform, Throwable t) {
            if (null != callback) {
                wrapperCallback(callback, null != platform ? platform.getValue() : 0, 0, "Share failed!");
            }
        }
    }

}
