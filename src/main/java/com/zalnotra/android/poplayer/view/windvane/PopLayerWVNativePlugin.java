package com.zalnotra.android.poplayer.view.windvane;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.poplayer.view.h5.LazPopLayerWebView;

/**
 * The "WVNative" plugin of a pop layer's web view: a page that opens a window ("openWindow",
 * {"url": ...}) navigates through the pop (the app opens the url and the pop closes).
 */
public class PopLayerWVNativePlugin extends b_2 {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // Other WVNative actions are not handled by this plugin.
        if (!"openWindow".equals(action)) {
            return false;
        }
        String url = null;
        // Params that are not JSON leave url null and end in the "url is empty" error.
        try {
            JSONObject json = JSON.parseObject(params);
            url = json == null ? null : json.getString("url");
        } catch (Throwable ignored) {
        }
        LazPopLayerWebView popView = PopLayerViews.find(mWebView);
        if (TextUtils.isEmpty(url) || popView == null) {
            callback.e(TextUtils.isEmpty(url) ? "url is empty" : "poplayer view not found");
            // Still true: the page gets the error through the callback rather than an unhandled
            // action.
            return true;
        }
        popView.navToUrl(url);
        callback.h();
        return true;
    }
}
