/*
 * Runnable that sendItemRequest passes to LoginHelper.loginWithContext after the SKU status is
 * cached. When it runs, it forwards its stored item, SKU, scene and context fields to
 * requestWishlistItem, which fails with "login_cancel" and rolls back the cached status if the
 * user is still logged out.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;

public final class WishlistItemTask implements Runnable {
    public final String skuId;
    public final Context context;
    public final boolean requireContext;
    public final String apiName;
    public final String apiVersion;
    public final AriseWishlistManager.WishlistResultCallback listener;
    public final String itemId;
    public final String bizScene;

    @Override
    public final void run() {
        AriseWishlistManager.requestWishlistItem(this.context, this.listener, this.itemId, this.skuId, this.apiName, this.apiVersion, this.bizScene, this.requireContext);
    }

    public WishlistItemTask(Context context, AriseWishlistManager.WishlistResultCallback callback, String itemId, String skuId, String apiName, String bizScene, boolean requireContext) {
        this.context = context;
        this.itemId = itemId;
        this.skuId = skuId;
        this.requireContext = requireContext;
        this.apiName = apiName;
        // Every item add or delete built through this task uses API version "1.0".
        this.apiVersion = "1.0";
        this.listener = callback;
        this.bizScene = bizScene;
    }
}
