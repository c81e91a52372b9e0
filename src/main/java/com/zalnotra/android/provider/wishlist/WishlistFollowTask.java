/*
 * Runnable that requestFollow passes to LoginHelper.loginWithContext. When it runs, it forwards
 * its stored context, callback, type, contentId and apiName to requestFollowStatus, which checks
 * login again before sending the request.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;

public final class WishlistFollowTask implements Runnable {
    public final Context context;
    public final String type;
    public final String contentId;
    public final String apiName;
    public final String apiVersion;
    public final AriseWishlistManager.WishlistResultCallback listener;
    @Override
    public final void run() {
        AriseWishlistManager.requestFollowStatus(context, this.listener, this.type, this.contentId, this.apiName, this.apiVersion);
    }

    public WishlistFollowTask(Context context, AriseWishlistManager.WishlistResultCallback callback, String type, String contentId, String apiName) {
        this.context = context;
        this.type = type;
        this.contentId = contentId;
        this.apiName = apiName;
        // Every follow and unfollow request built through this task uses API version "1.0".
        this.apiVersion = "1.0";
        listener = callback;
    }
}
