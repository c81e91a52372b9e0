/*
 * Handles the reply to the wishlist dot request and passes the outcome to an optional callback. An
 * error forwards the response's retMsg and the error tag. A success body counts only when its
 * "result" reads as the integer 1; the callback then gets the whole body and the wishlist count
 * change is broadcast. Every other body ends in onFailed with empty strings.
 */
package com.zalnotra.android.provider.wishlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.core.Config;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener for the wishlist dot request; success requires "result" to parse to 1.
 */
class WishlistDotListener extends LazAbsRemoteListener {
    /**
     * May be null; every path checks it, and the count broadcast on success happens with or
     * without a callback.
     */
    final AriseWishlistManager.WishlistResultCallback callback;

    WishlistDotListener(AriseWishlistManager.WishlistResultCallback wishlistResultCallback) {
        this.callback = wishlistResultCallback;
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultError(MtopResponse mtopResponse, String errTag) {
        // A null response still reaches the callback, with a null message.
        String retMsg = mtopResponse != null ? mtopResponse.getRetMsg() : null;
        if (this.callback != null) {
            this.callback.onFailed(retMsg, errTag);
        }
        if (Config.DEBUG) {
            int defaultStatus = AriseWishlistManager.defaultStatus;
            android.taobao.windvane.extra.uc.a_2.b("request wishlist dot fail, errorCode : ", errTag, "m");
        }
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultSuccess(JSONObject jSONObject) {
        if (Config.DEBUG) {
            int defaultStatus = AriseWishlistManager.defaultStatus;
            EventLogUtils.logEvent("request wishlist dot onResultSuccess: ", jSONObject, "m");
        }
        // A null body counts as a failure reported with empty messages.
        if (jSONObject == null) {
            if (this.callback != null) {
                this.callback.onFailed("", "");
                return;
            }
            return;
        }
        // A missing or unparseable "result" leaves 0, which counts as failure.
        int i = 0;
        // The isEmpty check on a literal is always false, so only the containsKey test matters.
        if (!TextUtils.isEmpty("result") && jSONObject.containsKey("result")) {
            try {
                // If getIntValue throws, the catch leaves i at 0, so the body is reported as a
                // failure instead of the exception escaping.
                i = jSONObject.getIntValue("result");
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazSafeParseUtil", "int parse error", e);
            }
        }
        // Example: {"result":1} succeeds, while {"result":2} or {} ends in onFailed("", "").
        if (i == 1) {
            if (this.callback != null) {
                this.callback.onSuccess(jSONObject);
            }
            // Listeners are notified of the count change only on success, after the callback has
            // run.
            AriseWishlistManager.broadcastCountChanged();
            return;
        }
        if (this.callback != null) {
            this.callback.onFailed("", "");
        }
    }
}
