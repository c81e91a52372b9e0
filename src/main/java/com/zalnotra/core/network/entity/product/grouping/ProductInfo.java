/*
 * Summarises the product behind a grouping item. The name and SKU getters turn null into an empty
 * string, the price is passed through StringUtils, and the image URL is returned as read.
 */
package com.zalnotra.core.network.entity.product.grouping;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.utils.StringUtils;

import java.io.Serializable;

public class ProductInfo implements Serializable {
    @SerializedName("image_url")
    String imageUrl;

    @SerializedName("name")
    String name;

    /**
     * Starts as the string "0" when the constructor runs, so a missing key leaves a zero price
     * string.
     */
    @SerializedName("price")
    String price = "0";

    @SerializedName("simple_sku")
    String simpleSku;

    public String getImageUrl() {
        return imageUrl;
    }

    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    @NonNull
    public String getPrice() {
        return StringUtils.getNonNullNumberValue(price);
    }

    @NonNull
    public String getSimpleSku() {
        return simpleSku == null ? "" : simpleSku;
    }
}
