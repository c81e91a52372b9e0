/*
 * Aggregates a product's review data: average score, rating and review counts, the reviews
 * themselves and per-rating breakdowns. Gson reads it from JSON, and setters can adjust it
 * afterwards. equals and hashCode look only at the average and the two counts, so the reviews and
 * ratingInfos lists never affect equality.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReviewsInfo implements Serializable {

    @SerializedName("average")
    private float average;

    @SerializedName("ratings_count")
    private int ratingsCount;

    @SerializedName("reviews_count")
    private int reviewsCount;

    /**
     * Both lists start empty, so the getters still return a list when the JSON leaves the key out.
     */
    @SerializedName("reviews")
    private List<Review> reviews = new ArrayList<>();

    @SerializedName("ratings_info")
    private List<RatingInfo> ratingInfos = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReviewsInfo)) return false;

        ReviewsInfo that = (ReviewsInfo) o;

        if (ratingsCount != that.ratingsCount) return false;
        if (reviewsCount != that.reviewsCount) return false;
        // Float.compare is used instead of ==, so two NaN averages count as equal.
        return Float.compare(that.average, average) == 0;

    }

    public float getAverage() {
        return average;
    }

    public List<RatingInfo> getRatingInfos() {
        // ratingInfos is handed out as the live list, so callers can modify it, unlike the
        // read-only view getReviews returns.
        return ratingInfos;
    }

    public int getRatingsCount() {
        return ratingsCount;
    }

    public List<Review> getReviews() {
        return Collections.unmodifiableList(reviews);
    }

    public int getReviewsCount() {
        return reviewsCount;
    }

    @Override
    public int hashCode() {
        int result = ratingsCount;
        result = 31 * result + reviewsCount;
        // A zero average adds 0. With ratingsCount 2, reviewsCount 3 and average 0, the steps give
        // 2, then 31 * 2 + 3 = 65, then 31 * 65 = 2015.
        result = 31 * result + (average != +0.0f ? Float.floatToIntBits(average) : 0);
        return result;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    public void setRatingsCount(int ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    public void setReviewsCount(int reviewsCount) {
        this.reviewsCount = reviewsCount;
    }
}
