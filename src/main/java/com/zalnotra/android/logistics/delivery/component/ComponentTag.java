/*
 * Maps each component's "tag" string to an enum constant through a lookup table that is built once
 * when the enum class loads. Any string with no match resolves to UNKNOWN.
 */
package com.zalnotra.android.logistics.delivery.component;

import java.util.HashMap;

public enum ComponentTag {

  UNKNOWN("unknown"), ROOT("root"), INFO_PAGE_HEADER("infoPageHeader"), DELIVERY_NOTES(
      "deliveryNotes"),
  /**
   * RECEIVER is keyed by "address", so fromDesc("address") returns RECEIVER and
   * fromDesc("receiver") returns UNKNOWN.
   */
  COURIER_INFO("courierInfo"), RECEIVER("address"),
  ORDER("order"), ORDER_ITEM("orderItem"),
  DELIVERY_TIME_INFO("deliveryTimeInfo"), TIME_LINE("timeLine"), TRACK_INFO("trackingInfo"),
  PICKING_CODE("pickingCode"), DELIVERY_INSTRUC("deliveryInstruction"), NEED_HELP("needHelp"),
  PUDO_INFO("collectionPoint"),
  FEEDBACK("feedback"),

  COUPON("coupon"),
  PARCEL_RECEIVED("parcelReceivedSurvey");

  public String desc;

  private static HashMap tagsByDesc = new HashMap();

  ComponentTag(String desc) {
    this.desc = desc;
  }

  static {
    // Every desc is distinct, so each constant gets its own entry and none overwrites another.
    for (ComponentTag tag : values()) {
      tagsByDesc.put(tag.desc, tag);
    }
  }

  public static ComponentTag fromDesc(String desc) {
    // A null or unmatched desc finds no entry, which turns into UNKNOWN.
    ComponentTag result = (ComponentTag) tagsByDesc.get(desc);
    if (result == null) {
      result = UNKNOWN;
    }
    return result;
  }

  public static int size() {
    // This equals the number of constants, since no two share a desc.
    return tagsByDesc.size();
  }
}
