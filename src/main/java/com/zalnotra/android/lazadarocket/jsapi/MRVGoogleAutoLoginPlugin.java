/*
 * Handles two WindVane JavaScript bridge actions sent by a web page, each with a JSON params
 * string that may hold a scene field. For googleRegister it resolves the hosting Activity from the
 * plugin context, parses params and hands activity, scene and the page's callback to
 * MrvLoginHelper.googleAutoLoginForJs. For blockGoogleRegister it skips the Activity lookup and
 * passes callback and scene to sendJsCallSuccess.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.anrcanary.base.utils.SystemInfoUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.login.MrvLoginHelper;

public class MRVGoogleAutoLoginPlugin extends WVApiPlugin {

    private static final String TAG = "MRVGoogleAutoPlugin";

    private static final String ACTION_GOOGLE_REGISTER = "googleRegister";
    private static final String ACTION_BLOCK_GOOGLE_REGISTER = "blockGoogleRegister";

    @Override
    protected boolean execute(final String action, final String params, final WVCallBackContext callBackContext) {
        try {
            if (ACTION_GOOGLE_REGISTER.equals(action)) {
                // Only googleRegister looks up an Activity; a null result ends the call with
                // error() and false before params are even parsed.
                Activity activity = SystemInfoUtils.getActivity(this.mContext);
                if (activity != null) {
                    JSONObject paramsObj = JSON.parseObject(params);
                    if (paramsObj == null) {
                        AppLogger.log(TAG, "paramsObj == null");
                        callBackContext.error();
                        return false;
                    }
                    // scene defaults to an empty string when the key is absent; once containsKey
                    // is true, getString's result is used as is, so a key with a JSON null value
                    // gives null.
                    String scene = "";
                    if (paramsObj.containsKey("scene")) {
                        scene = paramsObj.getString("scene");
                    }
                    MrvLoginHelper.getInstance().googleAutoLoginForJs(activity, scene, callBackContext);
                } else {
                    AppLogger.log(TAG, "activity == null");
                    callBackContext.error();
                    return false;
                }
            } else if (ACTION_BLOCK_GOOGLE_REGISTER.equals(action)) {
                JSONObject paramsObj = JSON.parseObject(params);
                if (paramsObj == null) {
                    AppLogger.log(TAG, "paramsObj == null");
                    callBackContext.error();
                    return false;
                }
                String scene = "";
                if (paramsObj.containsKey("scene")) {
                    scene = paramsObj.getString("scene");
                }
                MrvLoginHelper.getInstance().sendJsCallSuccess(callBackContext, scene);
            }

            // Reached for both handled actions and for any unrecognized action, which returns true
            // without touching the callback.
            return true;
        } catch (Throwable e) {
        }
        // Any Throwable from the code above lands here, so false is returned and this method sends
        // neither success nor error to the callback.
        return false;
    }

    private void callBackSuccess(String result, final WVResult data, final WVCallBackContext callBackContext) {
        data.addData("result", result);
        callBackContext.success(data);
    }

    private void callBackError(String result, final WVResult data, final WVCallBackContext callBackContext) {
        data.addData("result", result);
        callBackContext.error(data);
    }
}
