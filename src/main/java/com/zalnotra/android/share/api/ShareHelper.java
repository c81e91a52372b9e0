/*
 * Runs a share from a JSON string: fastjson parses it, ShareRequestParser turns the object into a
 * ShareRequest, the listener is attached and share() is called. Each failure is reported through
 * onError with a null platform when a listener is given.
 */
package com.zalnotra.android.share.api;

import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.utils.ShareRequestParser;

/**
 * ShareHelper
 */

public class ShareHelper {

    /**
     * Failure cases, in order: malformed JSON, a null parse result, the parser returning null, and
     * share() returning false. Exceptions thrown by the parser or by share() also reach onError.
     */
    public static void shareWithParams(Context context, String params, IShareListener iShareListener) {
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(params);
        } catch (JSONException e) {
            AppLogger.error("SHARE_SDK", "parse json error : " + params);
            if (iShareListener != null) {
                iShareListener.onError(null, e);
            }
            return;
        }

        if (jsonObject == null) {
            IllegalArgumentException exception = new IllegalArgumentException("params can not be null");
            AppLogger.warnWithThrowable("LAWVShareModule", exception);
            if (iShareListener != null) {
                iShareListener.onError(null, exception);
            }
            return;
        }

        try {
            ShareRequest shareRequest = ShareRequestParser.parse(context, jsonObject);
            if (shareRequest != null) {
                // The listener is attached before share(), so callbacks raised by the request
                // reach it.
                shareRequest.setShareListener(iShareListener);
            } else {
                NullPointerException exception = new NullPointerException("Create share info failed!");
                AppLogger.warnWithThrowable("LAWVShareModule", exception);
                if (iShareListener != null) {
                    iShareListener.onError(null, exception);
                }
                return;
            }

            if (!shareRequest.share()) {
                RuntimeException exception = new RuntimeException("Open share panel failed!");
                AppLogger.warnWithThrowable("LAWVShareModule", exception);
                if (iShareListener != null) {
                    iShareListener.onError(null, exception);
                }
            }
        } catch (Exception e) {
            if (iShareListener != null) {
                iShareListener.onError(null, e);
            }
        }
    }
}
