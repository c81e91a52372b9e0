/*
 * WindVane JS bridge plugin that lets a web page read A/B test string values. execute accepts only
 * the getAbTestStringValue action. That action parses the JSON params for module, variableName and
 * defaultValue, asks AbTestHelper for the value and returns it to the page under the "value" key.
 */
package com.zalnotra.aios.base.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.zalnotra.aios.base.utils.AbTestHelper;
import com.zalnotra.aios.base.utils.AiosLog;

import org.json.JSONObject;

public class LazAiosBaseBridge extends WVApiPlugin {

    public static final String PLUGIN_NAME = "LazAiosBaseBridge";

    private static final String ACTION_GET_AB_TEST_STRING_VALUE = "getAbTestStringValue";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        AiosLog.debug(PLUGIN_NAME, "execute: action = " + action + ", params = " + params);
        // Returning false for any other action reports it as unhandled to the WindVane dispatcher.
        if (ACTION_GET_AB_TEST_STRING_VALUE.equals(action)) {
            getAbTestStringValue(params, callback);
            return true;
        }
        return false;
    }

    private void getAbTestStringValue(String params, WVCallBackContext callback) {
        // Malformed JSON, or any of the three keys missing (getString throws), lands in the catch
        // and reports an error. For example, {"module":"m","variableName":"v","defaultValue":"d"}
        // yields a success result carrying the looked-up value.
        try {
            JSONObject obj = new JSONObject(params);
            String value = AbTestHelper.getStringValue(obj.getString("module"), obj.getString("variableName"), obj.getString("defaultValue"));
            // With a null callback the value is still looked up, but no result is delivered.
            if (callback != null) {
                WVResult winResult = new WVResult();
                winResult.addData("value", value);
                callback.success(winResult);
            }
        } catch (Throwable e) {
            AiosLog.debug(PLUGIN_NAME, "getAbTestStringValue: exception" + e);
            if (callback != null) {
                callback.error();
            }
        }
    }
}
