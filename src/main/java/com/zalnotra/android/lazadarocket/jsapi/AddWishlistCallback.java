/*
 * Turns the outcome of an add-to-wishlist request into a reply on the WVCallBackContext captured
 * at construction. AriseWLWVPlugin creates one per addToWishlist call and hands it to
 * AriseWishlistManager.addItem. Whichever of onSuccess or onFailed runs builds an m_2 keyed by the
 * plugin's shared RESULT_PARAM_ constants, passes it to the context and logs under the
 * AriseWLMVPlugin tag.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import static com.zalnotra.android.lazadarocket.jsapi.AriseWLWVPlugin.RESULT_PARAM_ERROR_CODE;
import static com.zalnotra.android.lazadarocket.jsapi.AriseWLWVPlugin.RESULT_PARAM_MESSAGE;
import static com.zalnotra.android.lazadarocket.jsapi.AriseWLWVPlugin.RESULT_PARAM_SUCCESS;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.d_2;
import android.taobao.windvane.jsbridge.m_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;

final class AddWishlistCallback implements AriseWishlistManager.WishlistResultCallback {
    final WVCallBackContext context;

    AddWishlistCallback(WVCallBackContext context) {
        this.context = context;
    }

    @Override
    public final void onSuccess(JSONObject result) {
        m_2 wvResult = new m_2();
        wvResult.a(Boolean.valueOf(true), RESULT_PARAM_SUCCESS);
        // The message is the result's msg value, or an empty string when result is null or has no
        // msg key.
        wvResult.b(RESULT_PARAM_MESSAGE, ((result != null && result.containsKey("msg")) ? result.getString("msg") : ""));
        context.i(wvResult);

        AppLogger.log("AriseWLMVPlugin", "add success result "+result);
    }

    @Override
    public final void onFailed(String errorMsg, String errorCode) {
        m_2 wvResult = new m_2();
        wvResult.a(Boolean.valueOf(false), RESULT_PARAM_SUCCESS);
        wvResult.b(RESULT_PARAM_MESSAGE, errorMsg);
        wvResult.b(RESULT_PARAM_ERROR_CODE, errorCode);
        // Failures go to context.d rather than context.i, with errorMsg and errorCode passed
        // through unchanged, even when null.
        context.d(wvResult);

        d_2.b(new StringBuilder("add fail errorMsg: ").append(errorMsg).append(", errorCode: "), errorCode, "AriseWLMVPlugin");
    }
}
