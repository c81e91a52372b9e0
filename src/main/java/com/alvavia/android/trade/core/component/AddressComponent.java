/*
 * Wraps an address component's JSON fields. It has string getters for the address, contact and id
 * fields, boolean flags with fixed defaults, and setters that write back into the same fields
 * object. getAddressIds and isAddressEmpty combine the shipping and billing ids into one answer.
 */
package com.alvavia.android.trade.core.component;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class AddressComponent extends Component {
  /**
   * These are the two address type values; this class does not read them itself.
   */
  public static final String ADDRESS_TYPE_DELIVERY = "shipping";
  public static final String ADDRESS_TYPE_BILLING = "billing";

  public AddressComponent(JSONObject fields) {
    super(fields);
  }

  public String getAddress() {
    return getString("address");
  }

  public String getAddressId() {
    return getString("addressId");
  }
  /**
   * Index 0 holds the shipping id and index 1 the billing id, with 0 where an id is empty. Parse
   * errors are swallowed: "12" and "ab" give [12, 0], while a bad shipping id such as "x" stops
   * before billing and gives [0, 0].
   */
  public long[] getAddressIds() {
    long[] r = new long[2];
    try {
      String shippingAddrId = getShippingAddressId();
      String billingAddrId = getBillingAddressId();

      if (!TextUtils.isEmpty(shippingAddrId)) {
        r[0] = Long.parseLong(shippingAddrId);
      }
      if (!TextUtils.isEmpty(billingAddrId)) {
        r[1] = Long.parseLong(billingAddrId);
      }
    } catch (Throwable e) {}
    return r;
  }

  public String getBillingAddressId() {
    return getString("billingAddressId");
  }

  public String getBillingShowText() {
    return getString("billingAddressShowText");
  }

  public String getButtonText() {
    return getString("buttonText");
  }
  public String getCollapseTitle() {
    return getString("collapseTitle");
  }

  public String getConsignee() {
    return getString("consignee");
  }

  public String getKind() {
    return getString("kind");
  }

  public String getMobile() {
    return getString("mobile");
  }

  public String getNote() {
    return getString("note");
  }

  public String getPostCode() {
    return getString("postCode");
  }

  public String getShippingAddressId() {
    return getString("shippingAddressId");
  }

  public String getTitle() {
    return getString("title");
  }

  /**
   * Returns true only when both ids are empty; one present id is enough to make it false.
   */
  public boolean isAddressEmpty() {
    return TextUtils.isEmpty(getShippingAddressId()) && TextUtils.isEmpty(getBillingAddressId());
  }

  /**
   * isDetail and isEditable default to true when the key is missing. isJumpDropPin and
   * skipAddressBook default to false.
   */
  public boolean isDetail() {
    return getBoolean("isDetail", true);
  }

  public boolean isEditable() {
    return getBoolean("editable", true);
  }

  public boolean isJumpDropPin() {
    return getBoolean("isJumpDropPin", false);
  }

  public boolean isSkipAddressBook() {
    return getBoolean("skipAddressBook", false);
  }

  public void putAddress(String v) { getFields().put("address", v); }
  @Override
  public void reload(JSONObject fields) {

    super.reload(fields);
  }

  /**
   * The setters write nothing when fields is null, instead of throwing.
   */
  public void setAddressId(String value) {
    if(fields != null)
      fields.put("addressId", value);
  }

  public void setBillingAddressId(String value) {
    if(fields != null)
      fields.put("billingAddressId", value);
  }

  public void setKind(String kind) { if(fields != null) {fields.put("kind", kind); } }
}
