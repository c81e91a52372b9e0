/*
 * Receives the result of a remove-from-wish-list request made by DxJfyEventHandler and sends a
 * tracking event for it to RecommendTracker. On failure it refreshes the icon once more. The
 * handler already asked for one refresh when it sent the request, so the icon can show the state
 * after the failed cancel.
 */
package com.zalnotra.android.component.recommend.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommendation.track.RecommendTracker;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;

final class WishListCancelCallback implements AriseWishlistManager.WishlistResultCallback {
    final DxJfyEventHandler owner;
    final String spm;
    final DXRuntimeContext context;
    final JSONObject object;
    final boolean refreshOnFail;

    WishListCancelCallback(JSONObject object, DxJfyEventHandler owner, DXRuntimeContext context, String spm) {
        this.owner = owner;
        this.spm = spm;
        this.context = context;
        this.object = object;
        this.refreshOnFail = false;
    }

    /**
     * failReason is "login_cancel" only on an exact match of errorMsg; any other message, null
     * included, is recorded as "other". The failure event path differs from the add callback's
     * only in its cancel suffix.
     */
    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        owner.refreshIconWishList(object, context);
        HashMap<String, String> trackData = new HashMap<>();
        trackData.put("spm", spm);
        trackData.put("failReason", "login_cancel".equals(errorMsg) ? "login_cancel" : "other");
        RecommendTracker.sendCustomEvent("page_jfy", "/homepage.homepage_wishlist.jfy_wishlist_cancel_fail", trackData);
    }

    /**
     * Sends only the success event with the request's spm. The icon was refreshed when the cancel
     * was sent, so nothing else runs here.
     */
    @Override
    public final void onSuccess(JSONObject jsonObject) {
        HashMap<String, String> trackData = new HashMap<>();
        trackData.put("spm", spm);
        RecommendTracker.sendCustomEvent("page_jfy", "/homepage.homepage_wishlist.jfy_wishlist_cancel_success", trackData);
    }
}
