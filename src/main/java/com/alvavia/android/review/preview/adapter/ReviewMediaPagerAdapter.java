/*
 * Pages through review media, both images and videos, from one list that only grows.
 * instantiateItem inflates a page and attaches it. It then either lets the VideoPlayManager bind a
 * video to the page or adds a full-page zoomable image that loads the cover URL. destroyItem
 * unbinds that position and detaches the page, whose root view serves as the key object. Helper
 * lookups map a position back to its review and find the nth media item belonging to a review id.
 */
package com.alvavia.android.review.preview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alvavia.android.review.preview.model.entity.ReviewEntity;
import com.alvavia.android.review.preview.model.entity.ReviewMediaEntity;
import com.alvavia.android.review.preview.play.VideoPlayManager;
import com.alvavia.android.review.widget.ZoomImageView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论多媒体预览adapter
 * */
public final class ReviewMediaPagerAdapter extends PagerAdapter {
    /**
     * Raw list, so reads cast to ReviewMediaEntity; entries are only appended by addMediaList and
     * never removed.
     */
    private ArrayList reviewMediaList = new ArrayList<ReviewMediaEntity>();

    private final LayoutInflater layoutInflater;

    private final Context context;

    // 视频播放器管理类
    private final VideoPlayManager videoPlayManager;

    /**
     * Always true from the constructor, so image pages always use ZoomImageView.
     */
    private final boolean zoomEnabled;

    public ReviewMediaPagerAdapter(Context context, VideoPlayManager videoPlayManager) {
        this.context = context;
        this.videoPlayManager = videoPlayManager;
        this.layoutInflater = LayoutInflater.from(context);
        this.zoomEnabled = true;
    }

    public final ReviewEntity getReviewEntityAt(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position >= 0 && position < reviewMediaList.size()) {
            ReviewMediaEntity mediaEntity = (ReviewMediaEntity) reviewMediaList.get(position);
            return mediaEntity.getReviewEntity();
        }

        return null;
    }

    /**
     * startIndex is how many matches to skip. For rate ids [5, 7, 5, 5] and a startIndex of 1, the
     * first 5 drops it to 0 and index 2 is returned; too few matches or a negative startIndex give
     * -1.
     */
    public final int indexOfReviewRateId(int startIndex, long reviewRateId) {
        for (int i = 0; i < reviewMediaList.size(); i++) {
            ReviewMediaEntity mediaEntity = (ReviewMediaEntity) reviewMediaList.get(i);
            if (mediaEntity.getReviewEntity().getReviewRateId() == reviewRateId) {
                if (startIndex == 0) {
                    return i;
                }
                startIndex--;
            }
        }

        return -1;
    }

    public final boolean isVideoAt(int position) {
        if (position >= 0 && position < reviewMediaList.size()) {
            ReviewMediaEntity mediaEntity = (ReviewMediaEntity) reviewMediaList.get(position);
            return mediaEntity.isVideo();
        }

        return false;
    }

    public final void addMediaList(List<ReviewMediaEntity> mediaList) {
        // A null or empty list is ignored without a refresh.
        if (mediaList != null && !mediaList.isEmpty()) {
            reviewMediaList.addAll(mediaList);
            // ViewPager requires this after the count changes, or it throws IllegalStateException
            // on its next update.
            notifyDataSetChanged();
        }
    }


    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the page root itself as the key.
        return view == object;
    }


    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ViewGroup parentView = (ViewGroup) layoutInflater.inflate(R.layout.arise_review_recycler_item_preview_media, container, false);
        container.addView(parentView);

        // position comes from the pager, which keeps it below getCount().
        ReviewMediaEntity mediaEntity = (ReviewMediaEntity) reviewMediaList.get(position);
        if (mediaEntity.isVideo()) {
            // Without a manager, a video page stays as the bare inflated layout.
            if (videoPlayManager != null) {
                videoPlayManager.bindMedia(position, parentView, mediaEntity);
            }
        } else {
            TUrlImageView imageView;
            if (zoomEnabled) {
                imageView = new ZoomImageView(context, 0);
            } else {
                imageView = new TUrlImageView(context);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The image fills the whole page.
            parentView.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            imageView.setImageUrl(mediaEntity.getCoverUrl());
        }

        return parentView;
    }


    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (videoPlayManager != null) {
            // Called for every destroyed page, so the manager also receives positions of image
            // pages.
            videoPlayManager.unbindMedia(position);
        }
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return reviewMediaList.size();
    }

}
