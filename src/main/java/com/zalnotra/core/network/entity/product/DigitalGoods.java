/*
 * Digital goods entry with a type, a value, a message and a last entered value. It can be built
 * from JSON by Gson, built in code with the two- or three-argument constructor, or passed between
 * Android components as a Parcelable. The parcel form carries only type and value, in that order.
 * getValue prefers value and falls back to lastEnteredValue.
 */
package com.zalnotra.core.network.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.utils.StringUtils;

import java.io.Serializable;

public class DigitalGoods implements Parcelable, Serializable {

  public static final String DIGITAL_GOODS_TYPE_EMAIL = "email";

  @SerializedName("last_entered_value")
  private String lastEnteredValue;
  @SerializedName("type")
  private String type;
  @SerializedName("value")
  private String value;
  @SerializedName("message")
  private String message;

  public static final Creator<DigitalGoods> CREATOR = new Creator<DigitalGoods>() {
    @Override
    public DigitalGoods createFromParcel(Parcel in) {
      return new DigitalGoods(in);
    }

    @Override
    public DigitalGoods[] newArray(int size) {
      return new DigitalGoods[size];
    }
  };

  /**
   * Reads must follow the order in writeToParcel: type first, then value. Message and
   * lastEnteredValue stay null in the rebuilt object.
   */
  protected DigitalGoods(Parcel in) {
    type = in.readString();
    value = in.readString();
  }

  public DigitalGoods(@NonNull String type, @Nullable String value) {
    this.type = type;
    this.value = value;
  }

  public DigitalGoods(@NonNull String type, @Nullable String value, @Nullable String message) {
    this.type = type;
    this.value = value;
    this.message = message;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getMessage() {
    return message;
  }

  public String getType() {
    return type;
  }

  public String getValue() {
    if (!StringUtils.isEmpty(value)) {
      return value;
    } else {
      return lastEnteredValue;
    }
  }

  /**
   * Compares without regard to case, so "EMAIL" and "Email" both count. The type must be non-null,
   * as the constructors' annotations require.
   */
  public boolean isEmail() {
    return type.equalsIgnoreCase(DIGITAL_GOODS_TYPE_EMAIL);
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setType(@Nullable String type) {
    this.type = type;
  }

  public void setValue(@NonNull String value) {
    this.value = value;
  }

  /**
   * Writes type then value. The parcel constructor reads them back in the same order, so both
   * sides must change together.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(type);
    dest.writeString(value);
  }

}
