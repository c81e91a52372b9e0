/*
 * Holds one alternative seller's offer for a product, filled by Gson from the keys named on each
 * field. String getters marked non-null pass the raw value through GuavaUtils.nullToEmpty, so
 * callers test for emptiness rather than null. Nested objects such as the seller link, delivery
 * option and fulfiller link come back as null when the response omits them. Primitive fields keep
 * Java defaults (0, 0.0, false) when their keys are absent, so a zero price or rating looks the
 * same as a missing one.
 */
package com.zalnotra.core.network.entity.product;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.utils.GuavaUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class OtherSeller implements Serializable {

    @SerializedName("price")
    private double price;
    @SerializedName("seller_link")
    private SellerLink sellerLink;
    @SerializedName("promotion_expiration")
    private String promotionExpiration;
    @SerializedName("special_promotion")
    private String specialPromotion;
    @SerializedName("is_published")
    private boolean isPublished;
    @SerializedName("simple_sku")
    private String simpleSku;
    @SerializedName("config_sku")
    private String configSku;
    @SerializedName("delivery_time_info")
    private String deliveryTimeInfo;
    @SerializedName("product_warranty")
    private String productWarranty;
    @SerializedName("cash_on_delivery_available")
    private boolean cashOnDeliveryAvailable;
    @SerializedName("seller_positive_rate_grade")
    private String sellerPositiveRateGrade;
    @SerializedName("seller_positive_rate")
    private int sellerPositiveRate;
    @SerializedName("seller_rating")
    private float sellerRating;
    @SerializedName("delivery_option")
    private DeliveryOption delivery;
    @SerializedName("shipped_from_overseas")
    private boolean shippedFromOverseas;
    @SerializedName("guarantee_details")
    private int guaranteeDetails;
    /**
     * Read from the key "fulfiler_link" exactly as spelled; changing the key here would stop Gson
     * from filling the field.
     */
    @SerializedName("fulfiler_link")
    private FulfilledLink fulfilledLink;
    @SerializedName("actions")
    private List<PDPAction> actions;
    @SerializedName("fast_delivery")
    private FastDelivery fastDelivery;

    @NonNull
    public String getConfigSku() {
        return GuavaUtils.nullToEmpty(configSku);
    }

    @NonNull
    public List<PDPAction> getActions() {
        // Returns an unmodifiable view rather than a copy, so callers cannot add or remove
        // actions, but changes to the backing list still show through. A missing or null array
        // yields the shared empty list.
        return (actions == null) ? Collections.emptyList() : Collections.unmodifiableList(actions);
    }

    @Nullable
    public DeliveryOption getDelivery() {
        return delivery;
    }

    public double getPrice() {
        return price;
    }

    @NonNull
    public String getSimpleSku() {
        return GuavaUtils.nullToEmpty(simpleSku);
    }

    @Nullable
    public SellerLink getSellerLink() {
        return sellerLink;
    }

    @NonNull
    public String getSpecialPromotion() {
        return GuavaUtils.nullToEmpty(specialPromotion);
    }

    /**
     * Reads the raw field, not the getter. It is true only when the promotion text is non-null and
     * has at least one character, which matches getSpecialPromotion returning a non-empty string.
     */
    public boolean isPromoAvailable() {
        return !TextUtils.isEmpty(specialPromotion);
    }

    @NonNull
    public String getPromotionExpiration() {
        return GuavaUtils.nullToEmpty(promotionExpiration);
    }

    public boolean isShippedFromOverseas() {
        return shippedFromOverseas;
    }
    @Nullable
    public FulfilledLink getFulfilledLink() {
        return fulfilledLink;
    }

    public boolean isPublished() {
        return isPublished;
    }

    @NonNull
    public String getDeliveryTimeInfo() {
        return GuavaUtils.nullToEmpty(deliveryTimeInfo);
    }

    @NonNull
    public String getProductWarranty() {
        return GuavaUtils.nullToEmpty(productWarranty);
    }

    public boolean isCashOnDeliveryAvailable() {
        return cashOnDeliveryAvailable;
    }

    @NonNull
    public String getSellerPositiveRateGrade() {
        return GuavaUtils.nullToEmpty(sellerPositiveRateGrade);
    }

    public int getSellerPositiveRate() {
        return sellerPositiveRate;
    }

    public float getSellerRating() {
        return sellerRating;
    }
}
