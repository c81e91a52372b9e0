package com.zalnotra.android.poplayer.view.windvane;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;

import com.alibaba.poplayer.track.module.OnePopModule;
import com.zalnotra.android.poplayer.view.h5.LazPopLayerWebView;

/**
 * The "Base" plugin of a pop layer's web view: a page that closes its window ("closeWindow")
 * closes the pop instead of the activity under it.
 */
public class PopLayerWVWindowPlugin extends b_2 {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"closeWindow".equals(action)) {
            return false;
        }
        LazPopLayerWebView popView = PopLayerViews.find(mWebView);
        if (popView == null) {
            callback.e("poplayer view not found");
            // The error goes to the page, but the action still counts as handled.
            return true;
        }
        // Closed with the JS-close reason and "closeWindow" as its detail.
        popView.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "closeWindow", null, null);
        callback.h();
        return true;
    }
}
