/*
 * Gson-mapped delivery and seller details for a product: shipping flags, seller rating and size,
 * warranty and return texts, delivery options, tooltips and seller and fulfilment links. The
 * location is public and can also be replaced through setLocation after parsing. Getters for
 * lists, the seller link and several seller strings substitute empty or default values for missing
 * JSON keys. Other getters return the raw field, which may be null. equals and hashCode each look
 * at only a subset of the fields.
 */
package com.zalnotra.core.network.entity.product;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.network.auth.CustomerLocation;
import com.zalnotra.core.utils.GuavaUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Delivery implements Serializable {

  /**
   * Fallback returned by getSellerLink when seller_link is absent. It is one static instance
   * shared by every Delivery, so callers should treat it as read-only.
   */
  private static final SellerLink defaultSellerLink = new SellerLink();

  @SerializedName("shipped_from_overseas")
  private boolean shippedFromOverseas;
  @SerializedName("cash_on_delivery_available")
  private boolean cashOnDeliveryAvailable;
  @SerializedName("secured_payments")
  private boolean securedPayments;
  @SerializedName("guarantee_details")
  private int guaranteeDetails;
  @SerializedName("current_location")
  public CustomerLocation location;
  @SerializedName("seller_positive_rate")
  private int sellerPositiveRate;
  @SerializedName("seller_size")
  private int sellerSize;
  @SerializedName("seller_rating")
  private float sellerRating;
  @SerializedName("seller_type")
  private String sellerType;
  @SerializedName("seller_time_on_lazada_text")
  private String timeOnLazadaText;
  @SerializedName("seller_positive_rate_grade")
  private String sellerPositiveRateGrade;
  @SerializedName("shipping_title_text")
  private String shippingTitleText;
  /**
   * Defaults to true. Gson builds this class through its implicit no-arg constructor and only
   * overwrites keys that are present, so a response without has_warranty still reports a warranty.
   */
  @SerializedName("has_warranty")
  private boolean hasWarranty = true;
  @SerializedName("warranty_info")
  private String warrantyInfo;
  @SerializedName("warranty_tooltip")
  private String warrantyTooltip;
  @SerializedName("message")
  private String message;
  @SerializedName("delivery_options")
  private List<DeliveryOption> deliveryOptions;
  @SerializedName("tooltips")
  private List<DeliveryTooltip> tooltips;
  @SerializedName("seller_link")
  private SellerLink sellerLink;
  /**
   * Mapped from change_of_mind_not_applicable, so true here means change of mind does not apply,
   * despite the getter's name.
   */
  @SerializedName("change_of_mind_not_applicable")
  private boolean changeOfMind;
  @SerializedName("fulfiler_link")
  private FulfilledLink fulfilledLink;
  @SerializedName("return_day")
  private int returnDay;
  @SerializedName("return_policy")
  private String returnPolicy;
  @SerializedName("return_policy_tooltip")
  private String returnPolicyTooltip;

  /**
   * Compares the two boolean shipping flags, guarantee details, seller rating, location, only the
   * size of the delivery options, and the fulfilment link. Texts, tooltips, seller link and the
   * other seller fields are ignored.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Delivery)) return false;

    Delivery delivery = (Delivery) o;

    if (shippedFromOverseas != delivery.shippedFromOverseas) return false;
    if (cashOnDeliveryAvailable != delivery.cashOnDeliveryAvailable) return false;
    if (guaranteeDetails != delivery.guaranteeDetails) return false;
    // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
    if (Float.compare(delivery.sellerRating, sellerRating) != 0) return false;
    if (location != null ? !location.equals(delivery.location) : delivery.location != null) return false;
    // Null lists match only each other. Two non-null lists pass this check whenever their sizes
    // agree, whatever the elements are. For example, two one-element lists holding different
    // options pass.
    if (deliveryOptions != null && delivery.deliveryOptions == null
        || deliveryOptions == null && delivery.deliveryOptions != null
        || (deliveryOptions != null && delivery.deliveryOptions != null && deliveryOptions.size() != delivery.deliveryOptions.size())) return false;
    return fulfilledLink != null ? fulfilledLink.equals(delivery.fulfilledLink) : delivery.fulfilledLink == null;
  }

  public boolean getChangeOfMind() {
    return changeOfMind;
  }

  @NonNull
  public List<DeliveryOption> getDeliveryOptions() {
    // Missing delivery_options yields an immutable empty list. Use isNewInstance to tell a missing
    // list from an empty one.
    return deliveryOptions != null ? deliveryOptions : Collections.<DeliveryOption>emptyList();
  }

  @Nullable
  public FulfilledLink getFulFilerLink() {
    return fulfilledLink;
  }

  public int getGuaranteeDetails() {
    return guaranteeDetails;
  }

  public CustomerLocation getLocation() {
    return location;
  }

  public String getMessage() {
    return message;
  }

  public int getReturnDay() {
    return returnDay;
  }

  public String getReturnPolicy() {
    return returnPolicy;
  }

  public String getReturnPolicyTooltip() {
    return returnPolicyTooltip;
  }

  @NonNull
  public SellerLink getSellerLink() {
    // Never null: falls back to the shared defaultSellerLink when the JSON has no seller_link.
    return sellerLink != null ? sellerLink : defaultSellerLink;
  }

  public int getSellerPositiveRate() {
    return sellerPositiveRate;
  }

  @NonNull
  public String getSellerPositiveRateGrade() {
    return GuavaUtils.nullToEmpty(sellerPositiveRateGrade);
  }

  public float getSellerRating() {
    return sellerRating;
  }

  public int getSellerSize() {
    return sellerSize;
  }

  @NonNull
  public String getSellerType() {
    return GuavaUtils.nullToEmpty(sellerType);
  }

  public String getShippingTitleText() {
    return shippingTitleText;
  }

  @NonNull
  public String getTimeOnLazadaText() {
    return GuavaUtils.nullToEmpty(timeOnLazadaText);
  }

  @NonNull
  public List<DeliveryTooltip> getTooltips() {
    return tooltips != null ? tooltips : Collections.<DeliveryTooltip>emptyList();
  }

  public String getWarrantyTooltip() {
    return warrantyTooltip;
  }

  /**
   * TextUtils.isEmpty is true for both null and "", so either one gives false here.
   */
  public boolean hasShippingTitle() {
    return !TextUtils.isEmpty(shippingTitleText);
  }

  public boolean hasWarranty() {
    return hasWarranty;
  }

  @Override
  public int hashCode() {
    int result = (shippedFromOverseas ? 1 : 0);
    result = 31 * result + (cashOnDeliveryAvailable ? 1 : 0);
    result = 31 * result + guaranteeDetails;
    result = 31 * result + (location != null ? location.hashCode() : 0);
    result = 31 * result + (deliveryOptions != null ? deliveryOptions.hashCode() : 0);
    // Both 0.0f and -0.0f give 0 here, because != treats them as equal. Any other value, such as
    // 4.5f, uses Float.floatToIntBits(4.5f).
    result = 31 * result + (sellerRating != +0.0f ? Float.floatToIntBits(sellerRating) : 0);
    result = 31 * result + (sellerLink != null ? sellerLink.hashCode() : 0);
    result = 31 * result + (fulfilledLink != null ? fulfilledLink.hashCode() : 0);

    return result;
  }

  public boolean isCashOnDeliveryAvailable() {
    return cashOnDeliveryAvailable;
  }

  /**
   * True only when delivery_options was present and empty. A missing list stays null and gives
   * false, even though getDeliveryOptions returns an empty list in both cases.
   */
  public boolean isNewInstance() {
    return deliveryOptions != null && deliveryOptions.isEmpty();
  }

  public boolean isSecuredPayments() {
    return securedPayments;
  }

  public boolean isShippedFromOverseas() {
    return shippedFromOverseas;
  }

  public void setLocation(CustomerLocation location) {
    this.location = location;
  }

  public String getWarrantyInfo() {
    return warrantyInfo;
  }
}
