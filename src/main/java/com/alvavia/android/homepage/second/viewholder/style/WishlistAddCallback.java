/*
 * Result callback for adding a card to the wishlist. Success marks the holder as saved and shows
 * the count plus one. Failure stops the heart animation and rewinds it to frame 0, the not-saved
 * pose that bind uses.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;

final class WishlistAddCallback implements AriseWishlistManager.WishlistResultCallback {

    final NewContentViewHolder holder;

    WishlistAddCallback(NewContentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        holder.wishlistIcon.cancelAnimation();
        holder.wishlistIcon.setFrame(0);
    }

    @Override
    public void onSuccess(JSONObject data) {
        holder.inWishlist = true;
        NewContentViewHolder.setWishlistCount(holder, ++holder.wishlistCount);
    }
}
