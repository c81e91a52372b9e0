/*
 * Result callback for a wishlist removal started by WishListEventHandler. On failure it has the
 * card rebound to its data through refreshCardData. On success it does nothing beyond the a_2.c
 * call.
 */
package com.zalnotra.android.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class CancelWishListCallback implements AriseWishlistManager.WishlistResultCallback {
    final WishListEventHandler owner;
    /**
     * Context of the card that fired the cancel event; on failure refreshCardData uses it to look
     * up the container.
     */
    final DXRuntimeContext runtimeContext;

    CancelWishListCallback(WishListEventHandler handler, DXRuntimeContext context, JSONObject data) {
        this.owner = handler;
        this.runtimeContext = context;
    }

    @Override // com.zalnotra.android.provider.wishlist.AriseWishlistManager.WishlistResultCallback
    public final void onFailed(String code, String message) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DXAriseWishListUpdateEv", "cancel wish list failed---s:" + code + "---s1:" + message);
        // The handler has already refreshed once right after the request was sent, so this is a
        // second refresh for the failure case only.
        WishListEventHandler.refreshCardData(this.runtimeContext);
    }

    @Override // com.zalnotra.android.provider.wishlist.AriseWishlistManager.WishlistResultCallback
    public final void onSuccess(JSONObject result) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DXAriseWishListUpdateEv", "add wish list success" + result);
    }
}
