/*
 * Represents one product review as received in JSON, mapped by Gson into private fields that are
 * read through getters. Identity rests only on reviewId: equals and hashCode ignore every other
 * field, so two objects with the same id but different text count as equal. Only actions and vote
 * have setters, so these two can be replaced on a review that is already loaded.
 */
package com.zalnotra.core.network.entity.product;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Review implements Serializable {

    @SerializedName("actions")
    private List<Action> actions;

    @SerializedName("author")
    private String author;

    @SerializedName("bought")
    private boolean bought;

    /**
     * The JSON key "sku" is stored under the name configSku.
     */
    @SerializedName("sku")
    private String configSku;

    @SerializedName("created")
    private long created;

    @SerializedName("description")
    private String description;

    @SerializedName("email")
    private String email;

    @SerializedName("is_external")
    private boolean isExternal;

    @SerializedName("is_verified_purchase")
    private boolean isVerifiedPurchase;

    @SerializedName("posted")
    private String posted;

    @SerializedName("rating")
    private int rating;

    @SerializedName("rating_review_id")
    private int reviewId;

    @SerializedName("source")
    private String source;

    @SerializedName("title")
    private String title;

    @SerializedName("vote")
    private Vote vote;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check compares getClass rather than using instanceof, so a subclass instance never
        // equals a plain Review.
        if (o == null || getClass() != o.getClass()) return false;

        Review review = (Review) o;

        return reviewId == review.reviewId;
    }

    public List<Action> getActions() {
        // Returns a read-only view of the current list. A later setActions call replaces the
        // field, but a view handed out earlier keeps showing the old list.
        return Collections.unmodifiableList(actions);
    }

    public String getAuthor() {
        // Author, description and title come back as an empty string when absent, while the other
        // string getters can return null.
        return author == null ? "" : author;
    }

    public String getConfigSku() {
        return configSku;
    }

    public long getCreated() {
        return created;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getEmail() {
        return email;
    }

    public String getPosted() {
        return posted;
    }

    public int getRating() {
        return rating;
    }

    public int getReviewId() {
        return reviewId;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public Vote getVote() {
        return vote;
    }

    @Override
    public int hashCode() {
        // The hash depends only on reviewId to stay consistent with equals; reviewId 5 gives 31 *
        // 17 + 5 = 532.
        return 31 * 17 + reviewId;
    }

    public boolean isBought() {
        return bought;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public boolean isVerifiedPurchase() {
        return isVerifiedPurchase;
    }

    public void setActions(@NonNull List<Action> actions) {
        this.actions = actions;
    }

    public void setVote(@NonNull Vote vote) {
        this.vote = vote;
    }
}
