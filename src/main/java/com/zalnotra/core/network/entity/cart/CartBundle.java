/*
 * Cart entity that groups several ShoppingCartItem objects into one bundle. Gson reads its title,
 * type, business type, saving amount and group id from JSON. Iteration and getBundledItems both
 * use the bundle's own list, so changes made through either one change the bundle. The compared
 * field comes from the seller of the first item.
 */
package com.zalnotra.core.network.entity.cart;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represent bundle cart entity.
 */

public class CartBundle extends AbstractCartEntity implements Iterable<ShoppingCartItem> {

    /**
     * Starts as an empty list, so size checks and iteration work before any item is added.
     */
    private List<ShoppingCartItem> bundledItems = new ArrayList<>();

    @SerializedName("title")
    String title;

    @SerializedName("type")
    String type;

    /**
     * Gson maps this value through the serialized names declared on BundleType.
     */
    @SerializedName("bundle_business_type")
    BundleType bundleBusinessType;

    @SerializedName("save")
    double save;

    @SerializedName("bundle_group_id")
    String bundleGroupId;

    /**
     * Returns the first bundled item's seller name. For an empty bundle it returns an empty
     * string, so it never indexes into an empty list.
     */
    @NonNull
    @Override
    protected final String getComparedField() {
        if (bundledItems.size() == 0) {
            return "";
        } else {
            return bundledItems.get(0).getSellerName();
        }
    }

    /**
     * Hands out the iterator of the live list, so calling remove on it takes the item out of the
     * bundle.
     */
    @NonNull
    @Override
    public final Iterator<ShoppingCartItem> iterator() {
        return bundledItems.iterator();
    }

    public int getItemsCount() {
        return bundledItems.size();
    }

    public long getQuantity() {
        //TODO: need to implement
        return 0;
    }

    public double getTotal() {
        //TODO: need to implement
        return 0;
    }

    public double getSave() {
        return save;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getType() {
        return type;
    }

    @NonNull
    public BundleType getBundleBusinessType() {
        return bundleBusinessType;
    }

    @NonNull
    public List<ShoppingCartItem> getBundledItems() {
        return bundledItems;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBundleBusinessType(BundleType bundleBusinessType) {
        this.bundleBusinessType = bundleBusinessType;
    }

    public void setSave(double save) {
        this.save = save;
    }

    @NonNull
    public String getBundleGroupId() {
        return bundleGroupId;
    }

    public void setBundleGroupId(@NonNull String bundleGroupId) {
        this.bundleGroupId = bundleGroupId;
    }

    @NonNull
    public List<Range> getRanges() {
        //TODO: need to implement
        return null;
    }

    @NonNull
    public List<String> getDiscounts() {
        //TODO: need to implement
        new ArrayList<>();
        throw null;
    }

    /**
     * Inner, non-static class for one quantity tier: the quantity, its discount price and value,
     * and the discount text read from JSON.
     */
    public class Range {

        @SerializedName("quantity")
        public int quantity;

        @SerializedName("discount_price")
        public double discountPrice;

        @SerializedName("discount_value")
        public double discountValue;

        @SerializedName("discount_plaintext")
        public String discountPlainText;

    }
}
