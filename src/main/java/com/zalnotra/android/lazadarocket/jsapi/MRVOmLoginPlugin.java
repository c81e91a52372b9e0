/*
 * Routes four WindVane JavaScript bridge actions to MrvLoginHelper, parsing the page's JSON params
 * string in every branch. googleRegister and registerGuide need the hosting Activity, resolved
 * from the plugin context, and answer error() with false when it is missing; the two block actions
 * do not look it up. registerGuide also reads frequencyControl and ABTest and passes the current
 * WebView URL to loginByJsBridge. Each branch rejects a null parsed params object with error() and
 * false before any helper call.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.android.dingtalk.anrcanary.base.utils.SystemInfoUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.login.MrvLoginHelper;
import com.alvavia.android.compat.utils.MrvLogger;

public class MRVOmLoginPlugin extends WVApiPlugin {

    private static final String TAG = "MRVGoogleAutoPlugin";

    private static final String ACTION_GOOGLE_REGISTER = "googleRegister";
    private static final String ACTION_BLOCK_GOOGLE_REGISTER = "blockGoogleRegister";
    private static final String ACTION_REGISTER_GUIDE = "registerGuide";
    private static final String ACTION_BLOCK_REGISTER_GUIDE = "blockRegisterGuide";
    /**
     * Keys read from the params JSON; each is checked with containsKey before getString, so an
     * absent key leaves the branch's default in place.
     */
    private static final String SCENE = "scene";
    private static final String FREQUENCY_CONTROL = "frequencyControl";
    private static final String ABTEST = "ABTest";
    private static final String RESULT = "result";

    @Override
    protected boolean execute(final String action, final String params, final WVCallBackContext callBackContext) {
        try {
            // Logs the raw params string before parsing, so even input that later fails to parse
            // shows up in debug output.
            MrvLogger.logDebug(TAG, "execute action:" + action + ",params:" + params);
            if (ACTION_GOOGLE_REGISTER.equals(action)) {
                Activity activity = SystemInfoUtils.getActivity(this.mContext);
                if (activity != null) {
                    JSONObject paramsObj = JSON.parseObject(params);
                    if (paramsObj == null) {
                        MrvLogger.logInfo(TAG, "paramsObj == null");
                        callBackContext.error();
                        return false;
                    }
                    String scene = "";
                    if (paramsObj.containsKey(SCENE)) {
                        scene = paramsObj.getString(SCENE);
                    }
                    MrvLoginHelper.getInstance().googleAutoLoginForJs(activity, scene, callBackContext);
                } else {
                    MrvLogger.logInfo(TAG, "activity == null");
                    callBackContext.error();
                    return false;
                }
            } else if (ACTION_BLOCK_GOOGLE_REGISTER.equals(action)) {
                JSONObject paramsObj = JSON.parseObject(params);
                if (paramsObj == null) {
                    MrvLogger.logInfo(TAG, "paramsObj == null");
                    callBackContext.error();
                    return false;
                }
                String scene = "";
                if (paramsObj.containsKey(SCENE)) {
                    scene = paramsObj.getString(SCENE);
                }
                MrvLoginHelper.getInstance().sendJsCallSuccess(callBackContext, scene);
            } else if (ACTION_REGISTER_GUIDE.equals(action)) {
                Activity activity = SystemInfoUtils.getActivity(this.mContext);
                if (activity != null) {

                    JSONObject paramsObj = JSON.parseObject(params);
                    if (paramsObj == null) {
                        MrvLogger.logInfo(TAG, "paramsObj == null");
                        callBackContext.error();
                        return false;
                    }
                    String scene = "";
                    // These defaults are the string "true", not a boolean, and stay strings when
                    // handed on; for example params {"scene":"x"} gives scene "x",
                    // frequencyControl "true" and ABTest "true".
                    String frequencyControl = "true";
                    String ABTest = "true";
                    if (paramsObj.containsKey(SCENE)) {
                        scene = paramsObj.getString(SCENE);
                    }

                    if (paramsObj.containsKey(FREQUENCY_CONTROL)) {
                        frequencyControl = paramsObj.getString(FREQUENCY_CONTROL);
                    }

                    if (paramsObj.containsKey(ABTEST)) {
                        ABTest = paramsObj.getString(ABTEST);
                    }
                    // The URL is whatever the plugin's WebView has loaded at the moment the call
                    // is handled, read on each registerGuide call rather than stored.
                    String url = mWebView.getUrl();
                    MrvLoginHelper.getInstance().loginByJsBridge(activity, scene, frequencyControl, url, ABTest, callBackContext);
                } else {
                    MrvLogger.logInfo(TAG, "activity == null");
                    callBackContext.error();
                    return false;
                }
            } else if (ACTION_BLOCK_REGISTER_GUIDE.equals(action)) {
                JSONObject paramsObj = JSON.parseObject(params);
                if (paramsObj == null) {
                    MrvLogger.logInfo(TAG, "paramsObj == null");
                    callBackContext.error();
                    return false;
                }
                String scene = "";
                if (paramsObj.containsKey(SCENE)) {
                    scene = paramsObj.getString(SCENE);
                }
                // Calls sendSuccess with the callback alone, whereas the blockGoogleRegister
                // branch passes scene to sendJsCallSuccess.
                MrvLoginHelper.getInstance().sendSuccess(callBackContext);
            }

            // Reached for all four handled actions and also for any unrecognized action, which
            // returns true without calling the callback.
            return true;
        } catch (Throwable e) {
        }
        // Any Throwable thrown above, including one from parsing or from the helper, ends here
        // with false and no callback from this method.
        return false;
    }

    /**
     * Adds result under the RESULT key to the caller's WVResult, changing that object in place,
     * before sending it as the success payload.
     */
    private void callBackSuccess(String result, final WVResult data, final WVCallBackContext callBackContext) {
        data.addData(RESULT, result);
        callBackContext.success(data);
    }

    private void callBackError(String result, final WVResult data, final WVCallBackContext callBackContext) {
        data.addData(RESULT, result);
        callBackContext.error(data);
    }
}
