/*
 * Receives the result of a wishlist cancel request and sends a page_home click event tagged with
 * the spm given at construction, on a success path or a failure path. On failure it first passes
 * the owner and context to HpEventHandler.handleLoginFailure and then tracks the event.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;

final class WishlistCancelListener implements AriseWishlistManager.WishlistResultCallback {
    final DXRuntimeContext context;
    final String spm;
    final HpEventHandler owner;

    WishlistCancelListener(HpEventHandler owner, DXRuntimeContext context, String spm) {
        this.owner = owner;
        this.spm = spm;
        this.context = context;
    }

    @Override
    public final void onFailed(String errorCode, String errorMessage) {
        HpEventHandler.handleLoginFailure(this.owner, this.context);
        HashMap params = new HashMap();
        // Only the exact message login_cancel is kept as the reason. Any other message, including
        // null, is reported as other.
        params.put("failReason", !"login_cancel".equals(errorMessage) ? "other" : "login_cancel");
        params.put("spm", this.spm);
        HomepageTracker.sendClickWithPage("page_home", "/homepage.homepage_wishlist.newarrival_wishlist_cancel_fail", params);
    }

    @Override
    public final void onSuccess(JSONObject result) {
        HashMap params = new HashMap();
        params.put("spm", this.spm);
        HomepageTracker.sendClickWithPage("page_home", "/homepage.homepage_wishlist.newarrival_wishlist_cancel_success", params);
    }
}
