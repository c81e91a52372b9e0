/*
 * Gson-mapped delivery option: its kind, titles, code, date range and label, shipping fee and info
 * texts, and a flag for multiple options. String getters substitute "" for missing keys. The type,
 * the dates and the fee are returned raw. equals and hashCode cover the same eight fields, and
 * leave out the short title, lead time and shipping info texts.
 */
package com.zalnotra.core.network.entity.product;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.utils.GuavaUtils;

import java.io.Serializable;

public class DeliveryOption implements Serializable {

  /**
   * Read through the SerializedName values on DeliveryOptionCode. Gson's enum handling leaves this
   * null for a string that matches no constant, so getType can return null.
   */
  @SerializedName("type")
  private DeliveryOptionCode type;
  @SerializedName("title")
  private String title;
  @SerializedName("short_title")
  private String shortTitle;
  @SerializedName("code")
  private String code;
  @SerializedName("date_from")
  private long dateFrom;
  @SerializedName("date_to")
  private long dateTo;
  @SerializedName("date_label")
  private String dateLabel;
  /**
   * Holds the JSON key short_formatted_date_label, exposed through getLeadTime.
   */
  @SerializedName("short_formatted_date_label")
  private String leadTime;
  @SerializedName("shipping_fee")
  private double shippingFee;
  @SerializedName("shipping_info_text")
  private String shippingInfoText;
  @SerializedName("shipping_info_tooltip")
  private String shippingInfoTooltip;
  @SerializedName("multiple_options_available")
  private boolean multipleOptionsAvailable;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DeliveryOption that = (DeliveryOption) o;

    if (dateFrom != that.dateFrom) return false;
    if (dateTo != that.dateTo) return false;
    if (dateLabel != null ? !dateLabel.equals(that.dateLabel) : that.dateLabel != null)
      return false;
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
    if (Double.compare(that.shippingFee, shippingFee) != 0) return false;
    if (multipleOptionsAvailable != that.multipleOptionsAvailable) return false;
    // Enum constants are singletons, so reference comparison is enough, and two null types also
    // match.
    if (type != that.type) return false;
    if (title != null ? !title.equals(that.title) : that.title != null) return false;
    return code != null ? code.equals(that.code) : that.code == null;
  }

  /**
   * Returns an empty string when the JSON has no "code".
   */
  @NonNull
  public String getCode() {
    return GuavaUtils.nullToEmpty(code);
  }

  @NonNull
  public String getDateLabel() {
    return GuavaUtils.nullToEmpty(dateLabel);
  }

  public long getDateTo() {
    return dateTo;
  }

  @NonNull
  public String getLeadTime() {
    return GuavaUtils.nullToEmpty(leadTime);
  }

  public double getShippingFee() {
    return shippingFee;
  }

  @NonNull
  public String getShippingInfoText() {
    return GuavaUtils.nullToEmpty(shippingInfoText);
  }

  @NonNull
  public String getShippingInfoTooltip() {
    return GuavaUtils.nullToEmpty(shippingInfoTooltip);
  }

  @NonNull
  public String getShortTitle() {
    return GuavaUtils.nullToEmpty(shortTitle);
  }

  @NonNull
  public String getTitle() {
    return GuavaUtils.nullToEmpty(title);
  }

  public DeliveryOptionCode getType() {
    return type;
  }

  @Override
  public int hashCode() {
    int result = type != null ? type.hashCode() : 0;
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (code != null ? code.hashCode() : 0);
    // Folds the 64-bit value into an int by XOR-ing its high and low halves, as Long.hashCode
    // does. For example, 2^32 gives high 1 and low 0, so 1.
    result = 31 * result + (int) (dateFrom ^ (dateFrom >>> 32));
    result = 31 * result + (int) (dateTo ^ (dateTo >>> 32));
    result = 31 * result + (dateLabel != null ? dateLabel.hashCode() : 0);
    // The fee's bits are taken here but mixed in only after the flag. Reordering these steps
    // changes every hash value, though it does not break agreement with equals.
    long temp = Double.doubleToLongBits(shippingFee);
    result = 31 * result + (multipleOptionsAvailable ? 1 : 0);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  public boolean isMultipleOptionsAvailable() {
    return multipleOptionsAvailable;
  }
}
