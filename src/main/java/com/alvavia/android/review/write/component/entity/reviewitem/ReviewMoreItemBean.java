/*
 * Holds the title and link of the trailing view-more row in the merged review list; both can be
 * changed through setters.
 */
package com.alvavia.android.review.write.component.entity.reviewitem;

public class ReviewMoreItemBean extends BaseListItem {
    private String reviewMoreButtonTitle;
    private String reviewMoreButtonUrl;

    public ReviewMoreItemBean(String reviewMoreButtonTitle, String reviewMoreButtonUrl) {
        // Type 2 is the view-more row kind; BottomSheetBean creates this row only when both title
        // and URL are non-empty.
        this.type = 2;
        this.reviewMoreButtonTitle = reviewMoreButtonTitle;
        this.reviewMoreButtonUrl = reviewMoreButtonUrl;
    }

    public String getReviewMoreButtonTitle() {
        return reviewMoreButtonTitle;
    }

    public String getReviewMoreButtonUrl() {
        return reviewMoreButtonUrl;
    }

    public void setReviewMoreButtonTitle(String reviewMoreButtonTitle) {
        this.reviewMoreButtonTitle = reviewMoreButtonTitle;
    }

    public void setReviewMoreButtonUrl(String reviewMoreButtonUrl) {
        this.reviewMoreButtonUrl = reviewMoreButtonUrl;
    }
}
