/*
 * One selectable entry in a Grouping. It shows text or an image, carries active, out-of-stock and
 * selected flags, and points to a product. An entry may also nest another Grouping, which
 * hasGrouping reports.
 */
package com.zalnotra.core.network.entity.product.grouping;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupingItem implements Serializable {
    @SerializedName("grouping")
    Grouping grouping;

    @SerializedName("image_url")
    String imageUrl;

    @SerializedName("is_active")
    boolean isActive;

    @SerializedName("is_oos")
    boolean isOOS;

    /**
     * Starts from the JSON value and afterwards changes only through setSelected.
     */
    @SerializedName("is_selected")
    boolean isSelected;

    @SerializedName("product_info")
    ProductInfo productInfo;

    @SerializedName("text")
    String text;

    public Grouping getGrouping() {
        return grouping;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public String getText() {
        return text;
    }

    /**
     * True when this entry leads to a deeper grouping level, false when it is a leaf.
     */
    public boolean hasGrouping() {
        return grouping != null;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isOOS() {
        return isOOS;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
