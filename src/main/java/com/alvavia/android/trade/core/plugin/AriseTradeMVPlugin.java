/*
 * Exposes two web-page actions that read and switch off a boolean stored under "uspshow" in the
 * "arise_compat_bussiness" preferences. execute swaps in a wrapped Activity context, then
 * dispatches by action name. Each handler answers the callback once, with error on any Throwable.
 * Only false is ever written here, so the flag can be turned off through this plugin but not back
 * on.
 */
package com.alvavia.android.trade.core.plugin;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.JsBridgePlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.business.usp.UspManager;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.zalnotra.android.utils.SharedPrefUtil;

@WxWvComponent(
        bundleName = "ariseandroid_trade",
        key = "AriseUSPWVEventHandler"
)
public class AriseTradeMVPlugin extends JsBridgePlugin {

    private static final String TAG = "AriseTradeMVPlugin";

    private static final String ACTION_GET_USP_STATUS = "getUSPStatus";
    private static final String ACTION_UPDATE_USP_STATUS = "updateUSPStatus";


    private void getUSPStatus(String params, WVCallBackContext callback) {
        try {
            // A missing preference counts as true, so the reply is {"result":"1"} unless the flag
            // was set to false, which gives {"result":"0"}; the value is sent as a string.
            int result = 0;
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.application,"arise_compat_bussiness");
            if(sharedPrefUtil.getBoolean("uspshow",true)){
                result = 1;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", "" + result);
            callback.success(jsonObject.toJSONString());
            AppLogger.log(TAG, "getUSPStatus---jsonObject:" + jsonObject);
        } catch (Throwable e) {
            callback.error();
        }
    }

    private void updateUSPStatus(String params, WVCallBackContext callback) {

        try {
            JSONObject jsonObject = JSON.parseObject(params);
            AppLogger.log(TAG, "updateUSPStatus---params:" + params);

            // A missing "new_value" defaults to true, so {} and {"new_value":true} change nothing
            // but still succeed, while {"new_value":false} stores false and notifies.
            boolean state = true;
            if (jsonObject.containsKey("new_value")) {
                state = jsonObject.getBooleanValue("new_value");
            }

            if(!state){
                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.application,"arise_compat_bussiness");
                sharedPrefUtil.putBoolean("uspshow",state);
                // Listeners are notified after the write, so they read the new value.
                UspManager.getInstance().notifyCallbacks();
            }

            callback.success();
        } catch (Throwable e) {
            callback.error();
        }
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // Runs before every dispatch, so the handlers see the Activity itself rather than the
        // wrapper.
        if (mContext instanceof MutableContextWrapper && ((MutableContextWrapper) mContext).getBaseContext() instanceof Activity) {
            mContext = ((MutableContextWrapper) mContext).getBaseContext();
        }

        if (ACTION_GET_USP_STATUS.equals(action)) {
            getUSPStatus(params, callback);
            return true;
        }

        if (ACTION_UPDATE_USP_STATUS.equals(action)) {
            updateUSPStatus(params, callback);
            return true;
        }

        return false;
    }
}
