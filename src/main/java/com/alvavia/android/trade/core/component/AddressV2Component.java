/*
 * Extends the address component so that reads and writes of kind, addressId and skipAddressBook
 * can target a nested address object. The target is chosen by clickSpm: "billingAddress" when it
 * contains "mini_billaddress", otherwise "receiveAddress". Each method falls back to the top-level
 * fields when clickSpm is empty or the nested object is missing. Callers must call setClickSpm
 * before these methods to get the nested behaviour.
 */
package com.alvavia.android.trade.core.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class AddressV2Component extends AddressComponent {
    /**
     * Comes only from setClickSpm, never from the JSON. While it is null or empty, this class
     * behaves like its parent.
     */
    private String clickSpm;

    public AddressV2Component(JSONObject fields) {
        super(fields);
    }

  public String getClickSpm() {
    return clickSpm;
  }

  /**
   * Example: with clickSpm "x.mini_billaddress.1", kind is read from billingAddress.kind. With
   * clickSpm "x.addr", it is read from receiveAddress.kind. If the chosen object is absent, it is
   * read from the top-level "kind".
   */
  @Override
  public String getKind() {
    if (TextUtils.isEmpty(getClickSpm())) {
      return getString("kind");
    } else {
      JSONObject address;
      if (getClickSpm().contains("mini_billaddress")) {
        address = this.fields.getJSONObject("billingAddress");
      } else {
        address = this.fields.getJSONObject("receiveAddress");
      }
      if (address != null) {
        return address.getString("kind");
      } else {
        return getString("kind");
      }
    }
  }

  @Override
  public boolean isSkipAddressBook() {
    if (TextUtils.isEmpty(getClickSpm())) {
      return getBoolean("skipAddressBook", false);
    } else {
      JSONObject address;
      if (getClickSpm().contains("mini_billaddress")) {
        address = this.fields.getJSONObject("billingAddress");
      } else {
        address = this.fields.getJSONObject("receiveAddress");
      }
      // A present nested object without the key gives false here. The top-level value is used only
      // when the whole nested object is missing.
      if (address != null) {
        // The nested value is a Boolean and may be null. A missing value is treated as false.
        return Boolean.TRUE.equals(address.getBoolean("skipAddressBook"));
      } else {
        return getBoolean("skipAddressBook", false);
      }
    }
  }

  /**
   * Uses the same target choice as getKind, so a later getKind or isSkipAddressBook with the same
   * clickSpm reads from the object written here.
   */
  @Override
  public void setAddressId(String value) {
    if (fields == null) return;

    JSONObject address;
    if (TextUtils.isEmpty(getClickSpm())) {
      address = fields;

    } else {
      JSONObject subAddress;
      if (getClickSpm().contains("mini_billaddress")) {
        subAddress = this.fields.getJSONObject("billingAddress");
      } else {
        subAddress = this.fields.getJSONObject("receiveAddress");
      }
      if (subAddress != null) {
        address = subAddress;
      } else {
        address = fields;
      }
    }
    // Writes addressId into the chosen object; it does not touch billingAddressId or
    // shippingAddressId, which the inherited getAddressIds reads.
    address.put("addressId", value);
  }

  /**
   * Writes into the same object that getKind reads from for the current clickSpm.
   */
  @Override
  public void setKind(String kind) {
    if (fields == null) return;

    JSONObject address;
    if (TextUtils.isEmpty(getClickSpm())) {
      address = fields;

    } else {
      JSONObject subAddress;
      if (getClickSpm().contains("mini_billaddress")) {
        subAddress = this.fields.getJSONObject("billingAddress");
      } else {
        subAddress = this.fields.getJSONObject("receiveAddress");
      }
      if (subAddress != null) {
        address = subAddress;
      } else {
        address = fields;
      }
    }
    address.put("kind", kind);
  }



  public void setClickSpm(String clickSpm) {
    this.clickSpm = clickSpm;
  }
}
