/*
 * Horizontal row of star images whose fill reflects a rating parsed from text. The constructor
 * replaces non-positive size and padding with dimension resources, replaces counts outside 1..10
 * with 5, adds one ImageView per star, and then calls setRating. setRating picks one of five
 * drawables per star from how much of that star the rating covers. It can be called again later,
 * and it relies on the first starCount children being those ImageViews.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldelio.android.R;

public final class StarRatingView2 extends LinearLayout {
    protected float rating;

    /**
     * Used when setRating receives a negative value; it is the same resource as starDrawables[0].
     */
    protected int emptyStarDrawable = R.drawable.pdp_star_0;
    protected float epsilon = 0.001F;
    /**
     * Indexed 0 to 4, from empty to full, by the bucket chosen in setRating.
     */
    protected int[] starDrawables = new int[]{
            R.drawable.pdp_star_0, R.drawable.pdp_star_1, R.drawable.pdp_star_2, R.drawable.pdp_star_3, R.drawable.pdp_star_4};
    protected int starCount;
    protected int starPadding;
    protected int starSize;

    public StarRatingView2(Context context, int starSize, int starPadding, int starCount, String ratingText) {
        super(context);
        this.starSize = starSize;
        this.starPadding = starPadding;
        this.starCount = starCount;
        float rating;
        // Null, empty or unparsable text all give a rating of 0.
        if (!TextUtils.isEmpty(ratingText)) {
            try {
                rating = Float.parseFloat(ratingText);
            } catch (Throwable ignored) {
                rating = 0.0F;
            }
        } else {
            rating = 0.0F;
        }
        this.rating = rating;
        if (this.starSize <= 0) {
            this.starSize = this.getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_rating_star_size);
        }

        if (this.starPadding <= 0) {
            this.starPadding = this.getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_rating_star_padding);
        }

        // Counts outside 1..10 fall back to 5.
        if (this.starCount <= 0 || this.starCount > 10) {
            this.starCount = 5;
        }

        if (this.rating < 0.0F) {
            this.rating = 0.0F;
        }

        this.setGravity(Gravity.CENTER_VERTICAL);

        for(int i = 0; i < this.starCount; ++i) {
            ImageView starView = new ImageView(this.getContext());
            starView.setScaleType(ImageView.ScaleType.FIT_XY);
            starView.setImageResource(R.drawable.pdp_star_0);
            this.addView(starView, this.starSize, this.starSize);
            // LinearLayout's own layout params extend MarginLayoutParams, so the cast holds. The
            // right margin spaces the stars and is applied after the last star as well.
            android.view.ViewGroup.MarginLayoutParams lp = (android.view.ViewGroup.MarginLayoutParams)starView.getLayoutParams();
            lp.rightMargin = this.starPadding;
            starView.setLayoutParams(lp);
        }

        this.setRating(this.rating);
    }

    public void setRating(float rating) {
        // Ratings above starCount are capped, so 7 on five stars fills all five.
        if (rating > (float) this.starCount) {
            rating = (float) this.starCount;
        }

        for(int i = 0; i < this.starCount; ++i) {
            ImageView starView = (ImageView)this.getChildAt(i);
            int drawable;
            // Only reachable when a caller passes a negative value directly, because the
            // constructor clamps its own rating to zero.
            if (rating < 0.0F) {
                drawable = this.emptyStarDrawable;
            } else {
                // dt is the share of the rating left for star i, plus epsilon. For a rating of
                // 3.5: star 2 gets 1.501 and bucket 4 (full), star 3 gets 0.501 and bucket 2, and
                // star 4 gets -0.499 and bucket 0 (empty).
                float dt = rating - (float)i + this.epsilon;
                int start;
                if (dt <= this.epsilon) {
                    start = 0;
                } else if ((double)dt > 0.0D && (double)dt < 0.4D) {
                    start = 1;
                } else if ((double)dt >= 0.4D && (double)dt < 0.7D) {
                    start = 2;
                } else if ((double)dt >= 0.7D && (double)dt < 0.9D) {
                    start = 3;
                } else {
                    start = 4;
                }

                drawable = this.starDrawables[start];
            }

            starView.setImageResource(drawable);
        }

    }
}
