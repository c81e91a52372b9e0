/*
 * Handles a wishlist result for an unlike: success clears the holder's wishlisted flag, and
 * failure stops the holder's animation and sets it to frame 30.
 */
package com.alvavia.android.homepage.second.viewholder;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;

final class UnlikeCallback implements AriseWishlistManager.WishlistResultCallback {

    final CommonContentViewHolder holder;

    UnlikeCallback(CommonContentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailed(String code, String message) {
        holder.mLazLottieAnimationView.cancelAnimation();
        holder.mLazLottieAnimationView.setFrame(30);

    }

    @Override
    public void onSuccess(JSONObject result) {
        holder.wishlisted = false;
    }
}
