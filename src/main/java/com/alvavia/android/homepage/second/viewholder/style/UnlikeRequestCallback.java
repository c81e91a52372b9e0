/*
 * Result callback for an unlike request from toggleLike. Success records the card as not liked.
 * Failure returns the icon to its liked frame 30 and restores the count that toggleLike lowered.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import com.alvavia.android.homepage.second.remote.RemoteDataSource;

final class UnlikeRequestCallback implements RemoteDataSource.ResultListener {
    final NewContentViewHolder holder;

    UnlikeRequestCallback(NewContentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailed() {
        holder.mLikeLottie.cancelAnimation();
        holder.mLikeLottie.setFrame(30);
        holder.updateLikeCount(++holder.likeCount);
    }

    @Override
    public void onSuccess() {
        NewContentViewHolder.setLikedState(holder, false);
    }
}
