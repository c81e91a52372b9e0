/*
 * Gson-mapped selectable option with a title, a simple SKU and an availability flag from the
 * response. It also carries an activation flag that no annotated JSON key feeds; it is set through
 * setIsActivated and starts false.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Option implements Serializable {

    @SerializedName("title")
    String title;

    @SerializedName("simple_sku")
    String simpleSku;

    @SerializedName("is_available")
    boolean isAvailable;

    /**
     * Not tied to any response key through SerializedName. It defaults to false and changes only
     * through setIsActivated.
     */
    private boolean isActivated;

    public String getSimpleSku() {
        return simpleSku;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setIsActivated(boolean activated) {
        isActivated = activated;
    }

    public void setSimpleSku(String simpleSku) {
        this.simpleSku = simpleSku;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the availability flag read from is_available, overriding the parsed value.
     */
    public void setmIsAvailable(boolean available) {
        isAvailable = available;
    }
}
