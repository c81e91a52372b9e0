/*
 * Holds one purchasable variant of a product: SKU, price strings, availability, stock quantity,
 * attributes and an installment plan, all mapped by Gson from JSON. The price, special price and
 * saving percentage are strings that default to "0". Their getters pass them through
 * StringUtils.getNonNullNumberValue, while hasDiscount parses the raw stored strings itself.
 */
package com.zalnotra.core.network.entity.product;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Simple implements Serializable {

    @SerializedName("sku")
    String sku;

    @SerializedName("price")
    String price = "0";

    @SerializedName("special_price")
    String specialPrice = "0";

    @SerializedName("max_saving_percentage")
    String maxSavingPercentage = "0";

    @SerializedName("is_available")
    boolean isAvailable;

    @SerializedName("available_quantity")
    long availableQuantity;

    @SerializedName("attributes")
    List<Attribute> attributes = new ArrayList<>();

    @SerializedName("installment_plan")
    InstallmentPlan installmentPlan;

    public Simple() {
    }

    public List<Attribute> getAttributes() {
        // A null list is replaced by an immutable empty list, while a non-null list is returned
        // live, so callers can change it.
        return attributes == null ? Collections.<Attribute>emptyList() : attributes;
    }

    public long getAvailableQuantity() {
        return availableQuantity;
    }

    @NonNull
    public InstallmentPlan getInstallmentPlan() {
        // When no plan is stored, each call creates a new empty InstallmentPlan that is never
        // saved, so any changes made to it are lost.
        return installmentPlan != null ? installmentPlan : new InstallmentPlan();
    }

    public String getMaxSavingPercentage() {
        return StringUtils.getNonNullNumberValue(maxSavingPercentage);
    }

    public String getPrice() {
        return StringUtils.getNonNullNumberValue(price);
    }

    public String getSku() {
        return sku;
    }

    public String getSpecialPrice() {
        return StringUtils.getNonNullNumberValue(specialPrice);
    }

    public boolean hasDiscount() {
        try {
            // A discount needs both a positive saving percentage and a positive special price. The
            // isEmpty checks run first, so null never reaches parseDouble. For "20" and "0" the
            // result is false. For "20" and "abc", parsing the special price throws, and the catch
            // returns false.
            return !TextUtils.isEmpty(maxSavingPercentage) && Double.parseDouble(maxSavingPercentage) > 0
                    && !TextUtils.isEmpty(specialPrice) && Double.parseDouble(specialPrice) > 0;
        } catch (NumberFormatException e) {
            return false;
        }

    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setMaxSavingPercentage(String maxSavingPercentage) {
        this.maxSavingPercentage = maxSavingPercentage;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }
}
