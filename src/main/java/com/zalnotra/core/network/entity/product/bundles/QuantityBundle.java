/*
 * Bundle variant that adds a list of tiered discounts.
 */
package com.zalnotra.core.network.entity.product.bundles;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class QuantityBundle extends AbsBundle {
    @SerializedName("discounts")
    private List<Discount> discounts;

    public List<Discount> getDiscounts() {
        // A null field becomes an empty list. Otherwise callers get a read-only view of the
        // discounts.
        return discounts == null ? Collections.<Discount>emptyList() : Collections.unmodifiableList(discounts);
    }
}
