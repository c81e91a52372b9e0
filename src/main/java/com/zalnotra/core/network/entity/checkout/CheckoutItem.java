package com.zalnotra.core.network.entity.checkout;

import com.google.gson.annotations.SerializedName;

public class CheckoutItem {
    @SerializedName("paidprice")
    public double price;
    @SerializedName("sku")
    public String simpleSku;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("productBrand")
    public String brand;
    @SerializedName("color")
    public String color;
    @SerializedName("category")
    public String category;
    @SerializedName("name")
    public String name;
    @SerializedName("productSeller")
    public String productSeller;
    @SerializedName("productSellerId")
    public String productSellerId;
    @SerializedName("productBrandId")
    public String productBrandId;
    @SerializedName("productCategoryId")
    public String categoryId;

    /**
     * Items with the same simple SKU and paid price are counted as one line (grouping rule
     * guessed; the original key is not in the code).
     */
    public final String getGroupingKey() {
        return simpleSku + "|" + price;
    }

    /**
     * Returns the SKU text before its first hyphen, e.g. "AB123-45" gives "AB123". A null SKU, or
     * one with no hyphen, gives an empty string.
     */
    public final String getSkuPrefix() {
        return ((simpleSku != null && simpleSku.contains("-")) ? simpleSku.split("-")[0] : "");
    }
}
