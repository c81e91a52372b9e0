/*
 * Plain holder for a description and an integer rating, filled through setters. The rating stays 0
 * and the description null until they are set.
 */
package com.zalnotra.android.logistics.delivery.component.entity;

public class RatingList {

    private String description;
    private int rating;

    public String getDescription() {
        return description;
    }

    public int getRating() {
        return rating;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
