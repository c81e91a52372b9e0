/*
 * Base for rows of the merged review list; type marks the row kind: 0 for a review item, 1 for a
 * seller, 2 for view-more.
 */
package com.alvavia.android.review.write.component.entity.reviewitem;

public class BaseListItem {

    protected int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
