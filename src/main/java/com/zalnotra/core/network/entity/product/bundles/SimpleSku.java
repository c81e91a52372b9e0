/*
 * Holds one concrete SKU variant of a bundle item: its code, name, images and three price figures.
 * All are filled from JSON and exposed only through getters.
 */
package com.zalnotra.core.network.entity.product.bundles;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.network.entity.product.ImageList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleSku implements Serializable {
    @SerializedName("simple_sku")
    private String simpleSku;

    @SerializedName("name")
    private String name;

    @SerializedName("image_list")
    private List<ImageList> images = new ArrayList<>();

    /**
     * The prices are floats. When a key is missing from the JSON, the field keeps the default of
     * 0.
     */
    @SerializedName("discount_value")
    private float discountValue;

    @SerializedName("discount_price")
    private float discountPrice;

    @SerializedName("unit_price")
    private float unitPrice;

    public float getDiscountPrice() {
        return discountPrice;
    }

    public float getDiscountValue() {
        return discountValue;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this SKU.
     */
    public List<ImageList> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getSimpleSku() {
        return simpleSku;
    }

    public float getUnitPrice() {
        return unitPrice;
    }
}
