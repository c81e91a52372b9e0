/*
 * Result callback for a wishlist add request started by WishListEventHandler. On failure it calls
 * WishListEventHandler.refreshCardData with the stored runtime context, so the card is rebound to
 * its current data. On success it does nothing beyond the a_2.c call.
 */
package com.zalnotra.android.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class AddWishListCallback implements AriseWishlistManager.WishlistResultCallback {
    final WishListEventHandler owner;
    /**
     * Context of the card that fired the add event; kept so a failure can locate that card's
     * container again.
     */
    final DXRuntimeContext runtimeContext;

    AddWishListCallback(WishListEventHandler handler, DXRuntimeContext context, JSONObject data) {
        this.owner = handler;
        this.runtimeContext = context;
    }

    @Override // com.zalnotra.android.provider.wishlist.AriseWishlistManager.WishlistResultCallback
    public final void onFailed(String code, String message) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DXAriseWishListUpdateEv", "add wish list failed---s:" + code + "---s1:" + message);
        // Rebinding goes through the handler's shared static helper, which does nothing when the
        // context or its data is null.
        WishListEventHandler.refreshCardData(this.runtimeContext);
    }

    @Override // com.zalnotra.android.provider.wishlist.AriseWishlistManager.WishlistResultCallback
    public final void onSuccess(JSONObject result) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DXAriseWishListUpdateEv", "add wish list success" + result);
    }
}
