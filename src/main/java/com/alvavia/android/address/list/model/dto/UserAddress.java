/*
 * Holds one saved delivery address, built from a server JSON object, from three contact fields, or
 * by unparceling. The JSON constructor fills seventeen string fields and recursively builds an
 * optional nested suggested address from "recommendAddressDTO". Getters expose the raw fields, and
 * a few combine them into display strings (full address, phone with prefix, postcode plus
 * location) and into Bundles handed to other screens. The parcel read and write list the same
 * fields in the same order, which is what lets the object cross activity boundaries.
 */
package com.alvavia.android.address.list.model.dto;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.alibaba.fastjson.JSONObject;

public class UserAddress implements Parcelable {

  private String addressId;

  private String addressTag;

  private String countryName;

  private String detailAddress;

  private String locationTreeName;

  private String phone;

  private String phonePrefixCode;

  private String postCode;

  private String firstName;

  private String lastName;

  private String fullName;

  private String addressAddition;

  private String locationTreeId;

  private String titleText;

  private String btnUseText;

  private String btnEditText;

  private String disableSelected;

  /**
   * Optional suggested replacement for this address; it is itself a UserAddress, so it can carry
   * its own nested suggestion.
   */
  private UserAddress recommendAddress;

  /**
   * View state only: it is set through setters and never read from JSON or the parcel, so an
   * unparceled copy starts with true here and false for showExp.
   */
  private boolean showRecommend = true;

  private boolean showExp = false;

  /**
   * Every field is read with an empty-string fallback argument, except disableSelected, which
   * passes "false"; the flag stays a string that callers must compare as text.
   */
  public UserAddress(JSONObject addressJson) {
    this.addressId = FullTraceUtils.optString("addressId", "", addressJson);
    this.addressTag = FullTraceUtils.optString("addressTag", "", addressJson);
    this.countryName = FullTraceUtils.optString("countryName", "", addressJson);
    this.detailAddress = FullTraceUtils.optString("detailAddress", "", addressJson);
    this.locationTreeName = FullTraceUtils.optString("locationTreeName", "", addressJson);
    this.phone = FullTraceUtils.optString("phone", "", addressJson);
    this.phonePrefixCode = FullTraceUtils.optString("phonePrefixCode", "", addressJson);
    this.postCode = FullTraceUtils.optString("postCode", "", addressJson);
    this.firstName = FullTraceUtils.optString("firstName", "", addressJson);
    this.lastName = FullTraceUtils.optString("lastName", "", addressJson);
    this.fullName = FullTraceUtils.optString("fullName", "", addressJson);
    this.addressAddition = FullTraceUtils.optString("addressAddition", "", addressJson);
    this.locationTreeId = FullTraceUtils.optString("locationTreeId", "", addressJson);
    this.titleText = FullTraceUtils.optString("titleText", "", addressJson);
    this.btnUseText = FullTraceUtils.optString("btnUseText", "", addressJson);
    this.btnEditText = FullTraceUtils.optString("btnEditText", "", addressJson);
    this.disableSelected = FullTraceUtils.optString("disableSelected", "false", addressJson);
    // Any exception from getJSONObject is swallowed, which leaves raJson null and recommendAddress
    // unset. A non-null object is parsed with this same constructor, so nesting recurses as deep
    // as the JSON goes.
    JSONObject raJson = null;
    try {
      raJson = addressJson.getJSONObject("recommendAddressDTO");
    } catch (Exception ignore) {
    }
    if (raJson != null) {
      this.recommendAddress = new UserAddress(raJson);
    }
  }

  /**
   * Only the three contact fields are set; every other field stays null, including fullName, which
   * getUserName returns.
   */
  public UserAddress(String firstName, String lastName, String phone) {
    this.firstName = firstName;
    this.lastName = lastName;
    this.phone = phone;
  }

  /**
   * Reads must mirror writeToParcel exactly: seventeen strings in the same order, then the nested
   * address. Adding or reordering a field on one side only shifts every later value.
   */
  protected UserAddress(Parcel in) {
    this.addressId = in.readString();
    this.addressTag = in.readString();
    this.countryName = in.readString();
    this.detailAddress = in.readString();
    this.locationTreeName = in.readString();
    this.phone = in.readString();
    this.phonePrefixCode = in.readString();
    this.postCode = in.readString();
    this.firstName = in.readString();
    this.lastName = in.readString();
    this.fullName = in.readString();
    this.addressAddition = in.readString();
    this.locationTreeId = in.readString();
    this.titleText = in.readString();
    this.btnUseText = in.readString();
    this.btnEditText = in.readString();
    this.disableSelected = in.readString();
    // The class-typed readParcelable overload exists from API 33 (TIRAMISU); older devices fall
    // back to the untyped call.
    this.recommendAddress =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? in.readParcelable(UserAddress.class.getClassLoader(),
        UserAddress.class)
        : in.readParcelable(UserAddress.class.getClassLoader());
  }

  /**
   * Packs display-ready values rather than raw fields: userName is fullName, phone includes the
   * prefix, and detailAddress includes the addition.
   */
  public Bundle createBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("addressId", addressId);
    bundle.putString("userName", getUserName());
    bundle.putString("phone", getUserPhone());
    bundle.putString("detailAddress", getFullAddress());
    bundle.putString("locationTree", getPostCodeLocationTree());
    return bundle;
  }

  public Bundle createDeliveryBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("locationTreeId", locationTreeId);
    // The country is joined with a bare comma and no space, so country "A" and location "B" give
    // "A,B". An empty or null country leaves just the location name.
    String name = TextUtils.isEmpty(countryName) ? locationTreeName
      : countryName + "," + locationTreeName;
    bundle.putString("locationTreeName", name);
    bundle.putString("postCode", postCode);
    return bundle;
  }

  /**
   * A null phone is rewritten to "" in the field itself before joining, so later getPhone calls
   * return "" too. For fullName "Jo Li" and phone "123" the result is "Jo Li, 123".
   */
  public String getRecommendId() {
    if (phone == null) {
      phone = "";
    }
    return getUserName() + ", " + phone;
  }

  public boolean isShowRecommend() {
    return showRecommend;
  }

  public void setShowRecommend(boolean showRecommend) {
    this.showRecommend = showRecommend;
  }

  public boolean isShowExp() {
    return showExp;
  }

  public void setShowExp(boolean showExp) {
    this.showExp = showExp;
  }

  public String getAddressAddition() {
    return addressAddition;
  }

  public String getAddressId() {
    return addressId;
  }

  public String getAddressTag() {
    return addressTag;
  }

  public String getBtnEditText() {
    return btnEditText;
  }

  public String getBtnUseText() {
    return btnUseText;
  }

  public String getCountryName() {
    return countryName;
  }

  public String getDetailAddress() {
    return detailAddress;
  }

  public String getDisableSelected() {
    return disableSelected;
  }

  public String getFirstName() {
    return firstName;
  }

  /**
   * The addition is appended only when it is non-empty: detail "12 Main St" with addition "Flat 3"
   * gives "12 Main St, Flat 3". An empty or null addition returns detailAddress unchanged.
   */
  public String getFullAddress() {
    if (TextUtils.isEmpty(addressAddition)) {
      return detailAddress;
    } else {
      return detailAddress + ", " + addressAddition;
    }
  }

  public String getLastName() {
    return lastName;
  }

  public String getLocationTreeName() {
    return locationTreeName;
  }

  public String getPhone() {
    return phone;
  }

  public String getPhonePrefixCode() {
    return phonePrefixCode;
  }

  public String getPostCode() {
    return postCode;
  }

  /**
   * The two values are joined with one space and there is no empty or null check on either side;
   * postCode "10100" and location "B" give "10100 B".
   */
  public String getPostCodeLocationTree() {
    return postCode + " " + locationTreeName;
  }

  public UserAddress getRecommendAddress() {
    return recommendAddress;
  }

  public String getTitleText() {
    return titleText;
  }

  public String getUserName() {
    return fullName;
  }

  /**
   * Prefix and number are joined by one space with no empty check, so "+1" and "555" give "+1
   * 555".
   */
  public String getUserPhone() {
    return phonePrefixCode + " " + phone;
  }

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.addressId);
    dest.writeString(this.addressTag);
    dest.writeString(this.countryName);
    dest.writeString(this.detailAddress);
    dest.writeString(this.locationTreeName);
    dest.writeString(this.phone);
    dest.writeString(this.phonePrefixCode);
    dest.writeString(this.postCode);
    dest.writeString(this.firstName);
    dest.writeString(this.lastName);
    dest.writeString(this.fullName);
    dest.writeString(this.addressAddition);
    dest.writeString(this.locationTreeId);
    dest.writeString(this.titleText);
    dest.writeString(this.btnUseText);
    dest.writeString(this.btnEditText);
    dest.writeString(this.disableSelected);
    // Flags are passed through to the nested address. A null suggestion is written as null and
    // read back as null.
    dest.writeParcelable(this.recommendAddress, flags);
  }

  /**
   * Android finds this static field by name to rebuild instances from a Parcel; createFromParcel
   * delegates to the protected Parcel constructor.
   */
  public static final Parcelable.Creator<UserAddress> CREATOR =
    new Parcelable.Creator<UserAddress>() {
      @Override
      public UserAddress createFromParcel(Parcel in) {
        return new UserAddress(in);
      }

      @Override
      public UserAddress[] newArray(int size) {
        return new UserAddress[size];
      }
    };
}
