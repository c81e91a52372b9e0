/*
 * Exposes one action, vibrateOnce, that vibrates the device for the duration in the milliseconds
 * field of a JSON params string. execute first swaps a MutableContextWrapper in mContext for its
 * Activity, then dispatches, and returns false for any other action. The helper validates params,
 * calls EffectVibrator.vibrate and routes its boolean outcome to cx.i or cx.d. A throwable goes to
 * cx.c and is reported through reportException with the action name.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.extra.uc.d_2;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.jsbridge.m_2;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.effect.EffectVibrator;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

/**
 * Windvane API: Vibrate
 */
public class AriseVibrateWVPlugin extends b_2 {
    private static final String TAG = "AriseVibrateWVPlugin";

    private static final String ACTION_VIBRATE_ONCE = "vibrateOnce";

    private static final String PARAM_MILLISECONDS = "milliseconds";

    // result
    static final String RESULT_PARAM_SUCCESS = "success";

    private void reportException(String api, String msg) {
        RocketAllLinkNodeMonitor.JSApiError error = new RocketAllLinkNodeMonitor.JSApiError(TAG, api, msg);
        d_2.a(mWebView, error, error);
    }


    private void setActionVibrateOnce(String param, WVCallBackContext cx) {
        JSONObject json;
        try {
            // An empty param, a null parse result or an empty milliseconds value returns without
            // calling cx at all; only the last two are logged.
            if (!TextUtils.isEmpty(param)) {
                json = JSON.parseObject(param);
                String milliseconds = "";
                if (json == null) {
                    AppLogger.log("AriseVibrateWVPlugin", "invalid request for vibrate");
                    return;
                }
                if (json.containsKey(PARAM_MILLISECONDS)) {
                    milliseconds = json.getString(PARAM_MILLISECONDS);
                }
                if (TextUtils.isEmpty(milliseconds)) {
                    AppLogger.log("AriseVibrateWVPlugin", "invalid param for vibrate");
                    return;
                }
                Context context = getContext();
                // unparsable values fall back to 0
                long duration = 0L;
                if (!TextUtils.isEmpty(milliseconds)) {
                    try {
                        duration = Long.parseLong(milliseconds);
                    } catch (Throwable e) {
                        AppLogger.logError("LazSafeParseUtil", "long parse error", e);
                    }
                }
                // For example, {"milliseconds":"200"} vibrates for 200 and a true result goes to
                // cx.i. {"milliseconds":"soon"} is logged as a parse error and vibrates with a
                // duration of 0.
                boolean success = EffectVibrator.vibrate(context, duration);
                m_2 wvResult = new m_2();
                wvResult.a(success, RESULT_PARAM_SUCCESS);
                if (success) {
                    cx.i(wvResult);
                } else {
                    cx.d(wvResult);
                }
            }
        } catch (Throwable e) {
            cx.c();
            reportException(ACTION_VIBRATE_ONCE, e.getMessage());
        }
    }

    @Override
    public boolean execute(String api, String param, WVCallBackContext cx) {
        // Replaces mContext with the Activity inside a MutableContextWrapper so later steps see
        // the activity; any other base context leaves mContext unchanged.
        if (mContext instanceof MutableContextWrapper) {
            Context baseContext = ((MutableContextWrapper) mContext).getBaseContext();
            if (baseContext instanceof Activity) {
                mContext = (Activity) baseContext;
            }
        }

        if (ACTION_VIBRATE_ONCE.equals(api)) {
            setActionVibrateOnce(param, cx);
            return true;
        }

        return false;
    }
}
