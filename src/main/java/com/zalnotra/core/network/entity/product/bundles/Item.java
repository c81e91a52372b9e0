/*
 * Describes one configurable product inside a bundle: its simple SKU variants, master and sample
 * flags, and a selection flag kept on the client.
 */
package com.zalnotra.core.network.entity.product.bundles;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Item implements Serializable {
    @SerializedName("config_sku")
    private String configSku;

    @SerializedName("simple_skus")
    private List<SimpleSku> simpleSkus;

    @SerializedName("is_master")
    private boolean isMaster;

    @SerializedName("is_sample")
    private boolean isSample;

    /**
     * This field has no SerializedName tag and starts as true. An item therefore counts as
     * selected until setSelected(false) is called.
     */
    private boolean isSelected = true;

    public String getConfigSku() {
        return configSku;
    }

    @NonNull
    public List<SimpleSku> getSimpleSkus() {
        // A null field gives an immutable empty list. Otherwise the stored list itself is
        // returned, so changes made through it reach this item.
        return simpleSkus == null ? Collections.<SimpleSku>emptyList() : simpleSkus;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public boolean isSample() {
        return isSample;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
