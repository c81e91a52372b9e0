/*
 * Handles the server reply to a wishlist add or remove of one content entry, identified by
 * contentId from the parent listener. Failures go to AriseWishlistManager.notifyFailed and, when a
 * callback exists, to a toast. Success calls the callback, then opens the board picker through the
 * shared AriseWishlistManager.boardProvider when finalCancelWL is false, and finally refreshes the
 * wishlist. The constructor values are fixed, so one instance serves one request.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.utils.SafeParseUtil;
import com.zalnotra.core.Config;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Add or remove handler for non-item content keyed by contentId; type is passed to the board
 * picker.
 */
class ContentWishlistListener extends AriseWLRemoteListener {
    final AriseWishlistManager.WishlistResultCallback callback;
    /**
     * When true, a successful reply skips the board picker; the same flag is passed on to
     * refreshWishlist.
     */
    final boolean finalCancelWL;
    final Context context;
    /**
     * Forwarded unchanged to showBoardListDialog and not read anywhere else here.
     */
    final String type;

    ContentWishlistListener(AriseWishlistManager.WishlistResultCallback wishlistResultCallback, boolean finalCancelWL, Context context, String type) {
        this.callback = wishlistResultCallback;

        this.finalCancelWL = finalCancelWL;
        this.context = context;
        this.type = type;
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultError(MtopResponse mtopResponse, String errTag) {
        // A null response gives a null message, which is still passed to notifyFailed and to the
        // toast.
        String retMsg = mtopResponse != null ? mtopResponse.getRetMsg() : null;
        AriseWishlistManager.notifyFailed(this.callback, retMsg, errTag, this.contentId);
        // Here a toast is shown whenever a callback exists; there is no default-toast flag.
        if (this.callback != null) {
            AriseWishlistManager.showToast(this.context, retMsg);
        }
        if (Config.DEBUG) {
            android.taobao.windvane.extra.uc.a_2.b("deal Wishlist fail, errorCode : ", errTag, "m");
        }
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultSuccess(JSONObject jSONObject) {
        if (Config.DEBUG) {
            int defaultStatus = AriseWishlistManager.defaultStatus;
            EventLogUtils.logEvent("onResultSuccess: ", jSONObject, "m");
        }
        // A missing body, or one without the "success" key, never reaches parseSuccess and shows
        // no toast.
        if (jSONObject == null || !jSONObject.containsKey("success")) {
            // The malformed-response path reports skuId, while the other paths report contentId.
            AriseWishlistManager.notifyFailed(this.callback, "", "", this.skuId);
            return;
        }
        if (SafeParseUtil.parseSuccess(jSONObject)) {
            if (this.callback != null) {
                this.callback.onSuccess(jSONObject);
            }
            // The board picker is shown before refreshWishlist here, the reverse of the
            // single-item handler.
            if (!this.finalCancelWL) {
                // Created on first use and kept in the static field, so later handlers reuse the
                // same provider.
                if (AriseWishlistManager.boardProvider == null) {
                    AriseWishlistManager.boardProvider = new AriseBoardProvider();
                }
                AriseWishlistManager.boardProvider.showBoardListDialog(this.context, this.contentId, this.type);
            }
            AriseWishlistManager.refreshWishlist(this.bizScene, this.contentId, this.finalCancelWL);
            return;
        }
        // A business failure with no "msg" key reports an empty message, giving
        // notifyFailed(callback, "", "", contentId) and an empty toast.
        String string = jSONObject.containsKey("msg") ? jSONObject.getString("msg") : "";
        AriseWishlistManager.notifyFailed(this.callback, string, "", this.contentId);
        if (this.callback != null) {
            AriseWishlistManager.showToast(this.context, string);
        }
    }
}
