/*
 * Bundle variant that carries a list of quantity discounts on top of the base bundle fields.
 */
package com.zalnotra.core.network.entity.product.bundles;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class BuyOneGetOneBundle extends AbsBundle {
    @SerializedName("discounts")
    private List<Discount> discounts = new ArrayList<>();

    /**
     * Returns the stored list itself, so edits made through it change this bundle.
     */
    public List<Discount> getDiscounts() {
        return discounts;
    }
}
