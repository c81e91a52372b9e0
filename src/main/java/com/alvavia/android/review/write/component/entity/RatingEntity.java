/*
 * Holds an integer star rating that is changed through setRating and read back through getRating;
 * the rating is 0 until setRating is called.
 */
package com.alvavia.android.review.write.component.entity;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 星级评价
 */
public class RatingEntity {

    public int getRating() {
        return rating;
    }

    public String getRatingTitle() {
        return null;
    }

    @NonNull
    public String getRatingKey() {
        return null;
    }

    private int rating;

    public List<ReviewTagEntity> getReviewTagList() {
        return null;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
