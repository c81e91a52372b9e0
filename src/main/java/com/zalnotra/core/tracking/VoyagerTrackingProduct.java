/*
 * Extends the simple tracking product with brand, seller, discount and quantity details, each kept
 * as a plain field behind a getter and setter pair. @Keep tells the Android code shrinker to
 * retain this class and its name when the app is minified.
 */
package com.zalnotra.core.tracking;

import androidx.annotation.Keep;

import com.zalnotra.core.tracker.VoyagerTrackingSimpleProduct;

@Keep
public class VoyagerTrackingProduct extends VoyagerTrackingSimpleProduct {
    private String brand;
    private String brandId;
    /**
     * The discounted price is kept as a string and apart from the boolean discount flag. Nothing
     * in this class keeps the two consistent with each other.
     */
    private String discountPrice;
    private boolean discount;
    private String productVariation;
    private String sellerId;
    private String sellerName;
    /**
     * Defaults to 0 when it is never set.
     */
    private int quantity;

    public String getBrand() {
        return brand;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getProductVariation() {
        return productVariation;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public boolean isDiscount() {
        return discount;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setProductVariation(String productVariation) {
        this.productVariation = productVariation;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }
}
