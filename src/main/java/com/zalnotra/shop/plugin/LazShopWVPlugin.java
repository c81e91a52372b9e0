/*
 * Bridges two JavaScript bridge actions from a web page into in-process local broadcasts on
 * LazGlobal.application. execute matches the action name and hands the raw params string to a
 * handler. The handler acknowledges the callback, then sends an intent that receivers registered
 * with LocalBroadcastManager can pick up. Action names it does not recognise return false, leaving
 * them unhandled.
 */
package com.zalnotra.shop.plugin;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.wvweex.WxWvComponent;

@WxWvComponent(bundleName = "lazandroid_shop", key = "LAWVStoreEventHandler")
public class LazShopWVPlugin extends WVApiPlugin {

    public static final String ACTION_HIDE_LOADING = "hideLoading";
    public static final String ACTION_SWITCH_TAB = "switchTab";
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {

        // Returning true only marks the action as handled; the handler completes the callback
        // itself.
        if(ACTION_SWITCH_TAB.equals(action)) {
            onSwitchTab(params, callback);
            return true;
        } else if(ACTION_HIDE_LOADING.equals(action)) {
            hideLoading(params,callback);
            return true;
        }

        return false;
    }

    private void onSwitchTab(final String params, final WVCallBackContext callback) {
        // type starts as bottombar but is always reassigned below, so the initial value never
        // reaches the intent.
        String type = "bottombar";
        String ret = "";
        try {
            JSONObject paramsObj = JSON.parseObject(params);
            // bottombar wins when both keys hold non-null values. For example {"tab":"home"} gives
            // switch_type tab and switch_name home, while {} gives an empty type and an empty
            // name.
            if(paramsObj.containsKey("bottombar") && paramsObj.get("bottombar") != null) {
                ret = paramsObj.get("bottombar").toString();
                type = "bottombar";
            } else if(paramsObj.containsKey("tab") && paramsObj.get("tab") != null) {
                ret = paramsObj.get("tab").toString();
                type = "tab";
            } else {
                type = "";
            }
            // success is reported before the broadcast is sent. Malformed params make the parse
            // throw earlier, so the catch reports error and nothing is broadcast.
            callback.success();
            Intent intent = new Intent("laz_shop_switch_tab");
            intent.putExtra("switch_type", type);
            intent.putExtra("switch_name", ret);
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        } catch (Throwable e){
            callback.error();
        }


    }
    /**
     * params is never read; the intent carries no extras.
     */
    private void hideLoading(final String params, final WVCallBackContext callback) {

        try {
            callback.success();
            Intent intent = new Intent("laz_shop_hide_loading");
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        } catch (Throwable e){
            callback.error();
            // Unlike onSwitchTab, this handler also reports the exception under the shop tag.
            MrvLogger.reportException("shop", "LazShopWVPlugin.hideLoading", e);
        }
    }
}
