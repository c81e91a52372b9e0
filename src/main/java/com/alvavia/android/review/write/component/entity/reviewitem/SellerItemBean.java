/*
 * Holds the seller icon and name for the header row of the merged review list; both can be
 * replaced through setters.
 */
package com.alvavia.android.review.write.component.entity.reviewitem;

public class SellerItemBean extends BaseListItem {
    private String sellerIcon;
    private String sellerName;

    public SellerItemBean(String sellerIcon, String sellerName) {
        // Type 1 marks the seller header row; either value may be empty, since BottomSheetBean
        // needs only one of them.
        this.type = 1;
        this.sellerIcon = sellerIcon;
        this.sellerName = sellerName;
    }

    public String getSellerIcon() {
        return sellerIcon;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerIcon(String sellerIcon) {
        this.sellerIcon = sellerIcon;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }
}
