/*
 * Result callback for a like request from toggleLike. On failure it stops the icon at frame 0 and
 * takes back the optimistic +1. On either outcome it sets likeAllowed back so the next like can
 * start.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import com.alvavia.android.homepage.second.remote.RemoteDataSource;

final class LikeRequestCallback implements RemoteDataSource.ResultListener {
    final NewContentViewHolder holder;

    LikeRequestCallback(NewContentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailed() {
        holder.mLikeLottie.cancelAnimation();
        holder.mLikeLottie.setFrame(0);
        holder.updateLikeCount(--holder.likeCount);
        holder.likeAllowed = true;
    }

    @Override
    public void onSuccess() {
        NewContentViewHolder.setLikedState(holder, true);
        holder.likeAllowed = true;
    }
}
