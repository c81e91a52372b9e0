/*
 * Handles a wishlist result for a like: success sets the holder's wishlisted flag to true, and
 * failure stops the holder's animation and puts it back at frame 0.
 */
package com.alvavia.android.homepage.second.viewholder;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;

final class LikeCallback implements AriseWishlistManager.WishlistResultCallback {
    final CommonContentViewHolder holder;

    LikeCallback(CommonContentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailed(String code, String message) {
        holder.mLazLottieAnimationView.cancelAnimation();
        holder.mLazLottieAnimationView.setFrame(0);
    }

    @Override
    public void onSuccess(JSONObject result) {
        holder.wishlisted = true;
    }
}
