package com.alvavia.android.homepage.second.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.component.video.HPVideoItem;
import com.zalnotra.android.component.video.HPVideoPlayerDelegate;

/**
 * Video card whose bind sets up the common card, hides the shop banner and Lottie view, and opens
 * the content URL on click through LinkClickListener. A player is built only on attach and only
 * when the item has a video id. It loops, uses the first image URL as its cover, is muted when
 * AgooPushReportUtil reports debug enabled, and is attached to the content container and started.
 * onDetach pauses and releases it, so each successful attach creates a fresh player.
 */
public final class VideoContentViewHolder extends CommonContentViewHolder {

    private HPVideoPlayerDelegate videoPlayer;

    public VideoContentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(CardItem cardItem) {
        super.bind(cardItem);
        shopBannerContainer.setVisibility(View.GONE);
        mLazLottieAnimationView.setVisibility(View.GONE);
        itemView.setOnClickListener(new LinkClickListener(this, cardItem));
    }

    @Override
    public final void onVisible(float fVisibilityPercents, float positionRatio) {
        trackExposure();
    }

    @Override
    public final void onAttach() {
        // bind must run before attach, since cardItem is read here without a null check.
        String videoId = cardItem.videoId;
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        HPVideoItem item = new HPVideoItem();
        item.videoId = videoId;
        JSONArray urlArray = cardItem.imgArray;
        // The cover is set only from a non-empty first URL; otherwise the item keeps its default
        // cover.
        if (urlArray != null && !urlArray.isEmpty()) {
            String imageUrl = urlArray.getString(0);
            if (!TextUtils.isEmpty(imageUrl)) {
                item.coverImageUrl = imageUrl;
            }
        }
        videoPlayer = new HPVideoPlayerDelegate(getContentContainer().getContext());
        videoPlayer.setScaleType(4);
        videoPlayer.setLooping(true);
        if (AgooPushReportUtil.isDebugEnabled()) {
            videoPlayer.setMute();
        } else {
            videoPlayer.unMute();
        }
        videoPlayer.setVideoParams(item.buildVideoParams());
        videoPlayer.attachTo(getContentContainer());
        videoPlayer.start();
    }

    @Override
    public final void onDetach() {
        // Null until an attach has built a player.
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.release();
        }
    }
}
