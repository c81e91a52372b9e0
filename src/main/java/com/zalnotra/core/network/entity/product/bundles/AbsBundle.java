/*
 * Base shape for a bundle read from JSON: an id, a type tag, a display name and a list of items.
 * Subclasses add type-specific fields such as discounts.
 */
package com.zalnotra.core.network.entity.product.bundles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbsBundle implements Serializable {
    @SerializedName("bundle_id")
    String bundleId;

    @SerializedName("type")
    BundleType bundleType;

    @SerializedName("display_name")
    String displayName;

    @SerializedName("items")
    private List<Item> items = new ArrayList<>();

    public String getBundleId() {
        return bundleId;
    }

    public BundleType getBundleType() {
        return bundleType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<Item> getItems() {
        // A null field gives an empty list. Otherwise callers get a read-only view: they cannot
        // add or remove items, but later changes to the backing list still show through.
        return items == null ? Collections.<Item>emptyList() : Collections.unmodifiableList(items);
    }
}
