/*
 * Result callback for removing a card from the wishlist. Success clears inWishlist and shows the
 * count minus one, which becomes the save label at 0. Failure puts the heart back on frame 30, the
 * saved pose.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;

final class WishlistRemoveCallback implements AriseWishlistManager.WishlistResultCallback {
    final NewContentViewHolder holder;

    WishlistRemoveCallback(NewContentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        holder.wishlistIcon.cancelAnimation();
        holder.wishlistIcon.setFrame(30);
    }

    @Override
    public void onSuccess(JSONObject data) {
        holder.inWishlist = false;
        NewContentViewHolder.setWishlistCount(holder, --holder.wishlistCount);
    }
}
