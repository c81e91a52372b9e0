/*
 * Serves the JS action "getABTestValue", which looks up an A/B test value by domain and test name
 * and replies with it under "abValue". execute first swaps a MutableContextWrapper context for its
 * base Activity and then dispatches. Missing keys read as empty strings, and the lookup runs only
 * when both domain and test name are present.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.ab.AbTestHelper;

public class MrvAbTestMVPlugin extends WVApiPlugin {
    private static final String PARAM_DEFAULT = "default";
    private static final String PARAM_ABTEST = "abtest";
    private static final String PARAM_DOMAIN = "domain";
    private static final String ACTION_GET_AB_TEST_VALUE = "getABTestValue";
    private static final String TAG = "MrvAbTestMVPlugin";

    /**
     * An empty params string sends no reply at all. Params that parse to null, and any throwable,
     * get the failure call instead of a result.
     */
    private void getABTestValue(String params, WVCallBackContext callBackContext) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = JSON.parseObject(params);
                if (jsonObject == null) {
                    AppLogger.logInfo("MrvAbTestMVPlugin", "invalid request for vibrate");
                    callBackContext.c();
                    return;
                }

                String domain = "";
                if (jsonObject.containsKey("domain")) {
                    domain = jsonObject.getString("domain");
                }

                String abTest = "";
                if (jsonObject.containsKey("abtest")) {
                    abTest = jsonObject.getString("abtest");
                }

                String defaultValue = "";
                if (jsonObject.containsKey("default")) {
                    defaultValue = jsonObject.getString("default");
                }

                String abValue = "";
                // With either key missing or empty, abValue stays "" rather than falling back to
                // the request's default value.
                if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(abTest)) {
                    // The test name is passed in two argument positions, and an empty string fills
                    // the one in between.
                    abValue = AbTestHelper.getAbValue(domain, abTest, "", abTest, defaultValue);
                }

                AppLogger.logInfo("MrvAbTestMVPlugin", "getABTestValue---domain:" + domain + "---abtest:" + abTest + "---defaultValue:" + defaultValue + "---abValue:" + abValue);
                WVResult wvResult = new WVResult();
                wvResult.b("abValue", abValue);
                callBackContext.i(wvResult);
            }
        } catch (Throwable e) {
            callBackContext.c();
        }

    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBackContext) {
        // Replacing the wrapper with its Activity base changes mContext for the plugin itself, not
        // just for this call.
        if (this.mContext instanceof MutableContextWrapper && ((MutableContextWrapper)this.mContext).getBaseContext() instanceof Activity) {
            this.mContext = ((MutableContextWrapper)this.mContext).getBaseContext();
        }

        if ("getABTestValue".equals(action)) {
            this.getABTestValue(params, callBackContext);
            // True is returned for this action even when getABTestValue sends no reply or sends
            // the failure call.
            return true;
        } else {
            return false;
        }
    }
}
