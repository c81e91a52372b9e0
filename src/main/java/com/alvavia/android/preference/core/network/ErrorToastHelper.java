package com.alvavia.android.preference.core.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.review.core.network.LazUserMtopRequest;
import com.alvavia.android.review.core.network.LazUserRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.zalnotra.android.common.LazGlobal;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

/**
 * Sends the preference module's mtop requests and shows the toasts of failed or answered
 * requests. Toast types follow the callers: 0 success, 2 notice, 4 error; a duration of 0 is a
 * short toast.
 */
public class ErrorToastHelper {
    private static final String TAG = "ErrorToastHelper";

    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_NOTICE = 2;
    public static final int TYPE_ERROR = 4;

    /**
     * Sends the request; an invalid request (no api name or version) sends nothing and the
     * listener is never called.
     */
    public void sendRequest(LazUserMtopRequest request, LazUserRemoteListener listener) {
        // A null request is dropped the same way as an invalid one.
        if (request == null || !request.checkValid()) {
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.mtopApiName);
        mtopRequest.setVersion(request.mtopApiVersion);
        mtopRequest.setNeedEcode(request.sessionSensitive);
        // Without parameters no data is set on the request.
        if (request.requestParams != null) {
            mtopRequest.setData(JSON.toJSONString(request.requestParams));
        }
        MtopBusiness business = MtopBusiness.build(Mtop.instance(LazGlobal.application), mtopRequest);
        business.reqMethod(request.httpMethod);
        // Timeouts and retries of zero or less leave mtop's own defaults in place.
        if (request.connectionTimeoutMills > 0) {
            business.setConnectionTimeoutMilliSecond(request.connectionTimeoutMills);
        }
        if (request.socketTimeoutMills > 0) {
            business.setSocketTimeoutMilliSecond(request.socketTimeoutMills);
        }
        if (request.retryTimes > 0) {
            business.retryTime(request.retryTimes);
        }
        // The listener is registered before the request starts, so it is in place for every reply.
        business.registerListener(listener);
        business.startRequest();
    }

    /** Shows a toast; an empty message or a missing context shows nothing. */
    public static void showToast(Context context, int type, int duration, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Any duration other than Toast.LENGTH_LONG becomes a short toast, e.g. 0 or 5.
        int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // Only error toasts are also written to the log, at warn level.
        if (type == TYPE_ERROR) {
            Log.w(TAG, message);
        }
        Toast.makeText(context, message, length).show();
    }

    /**
     * Same as showToast with a type; the type only decides whether the message is logged.
     */
    public static void show(Context context, int type, int duration, String message) {
        showToast(context, type, duration, message);
    }

    /** The error toast of a failed request; the ret code is logged with the message. */
    public static void showToast(Context context, String retCode, String message) {
        // The ret code is logged even when the message is empty and no toast is shown.
        Log.w(TAG, "request failed: " + retCode + " " + message);
        showToast(context, TYPE_ERROR, 0, message);
    }

    /**
     * Same as showToast(context, type, duration, message).
     */
    public static void showErrorToast(Context context, int type, int duration, String message) {
        showToast(context, type, duration, message);
    }

    /**
     * Same as showToast(context, retCode, message).
     */
    public static void showErrorToast(Context context, String retCode, String message) {
        showToast(context, retCode, message);
    }

    /**
     * Same as showToast(context, retCode, message).
     */
    public static void showMtopError(Context context, String retCode, String message) {
        showToast(context, retCode, message);
    }

    /**
     * The context must not be null.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * In pixels, not dp.
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /** The user confirmed installing a downloaded update. */
    public static void onUpdateConfirmed() {
        Log.i(TAG, "update confirmed by the user");
    }
}
