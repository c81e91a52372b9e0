package com.zalnotra.android.provider.wishlist;

import android.content.Context;

/** The wishlist for the pages outside the wishlist module (see AriseWishlistManager). */
public final class WishlistManager {
    private WishlistManager() {
    }

    /** The known wishlist status of a SKU (AriseWishlistManager.defaultStatus when unknown). */
    public static int getSkuStatus(String skuId) {
        // Only a pass-through. The status cache lives in AriseWishlistManager, and
        // notifyItemDeleted resets it.
        return AriseWishlistManager.getSkuStatus(skuId);
    }

    /**
     * Follow and unfollow report through the same callback type as item adds and removes.
     */
    public static void followContent(Context context, String contentId, AriseWishlistManager.WishlistResultCallback callback) {
        AriseWishlistManager.followContent(context, contentId, callback);
    }

    public static void unfollowContent(Context context, String contentId, AriseWishlistManager.WishlistResultCallback callback) {
        AriseWishlistManager.unfollowContent(context, contentId, callback);
    }
}
