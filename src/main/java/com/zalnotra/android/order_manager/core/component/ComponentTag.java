/*
 * Maps the tag strings carried in component JSON to enum constants. A static index is built once
 * from every constant's desc, so fromDesc can resolve a string in one lookup and fall back to
 * UNKNOWN.
 */
package com.zalnotra.android.order_manager.core.component;

import java.util.HashMap;

public enum ComponentTag {
  UNKNOWN("unknown"),
  ROOT("root"),
  LISTTITLE("arise_order_biz_new_title"),
  DETAILTITLE("arise_order_biz_detail_new_title"),
  ORDERLIST("orderList"),
  ORDER("order"),
  ORDERSHOP("orderShop"),
  ORDERTIPS("orderTips"),
  ORDERSHOPTIPS("clientOrderShopTips"),
  ORDERITEM("orderItem"),
  ORDEROPERATION("orderOperation"),
  EMPTY("empty"),
  ORDERPHASESUMMARY("phaseSummary"),
  PACKAGE("package"),
  PACKAGEOPERATION("packageOperation"),
  SELLERCHAT("sellerChat"),
  RECALCULATETOAST("recalculateToast"),
  PACKAGEOPERATIONANDSELLERCHAT("packageOperationAndsellerChat"),
  SUMMARYWRAPPER("summaryWrapper"),
  PICKUPCODEWRAPPER("pickupcodeWrapper"),
  RECEIVEGUARANTEE("receiveGuarantee"),
  DETAILINFO("detailInfo"),
  TOTALSUMMARY("totalSummary"),
  PHASESUMMARY("phaseSummary"),
  DELIVERYINSTRUCTION("deliveryInstruction"),
  Laz_TOAST("lazToast"),
  BENEFITBANNER("benefitBanner"),
  SUBSCRIBEBANNER("subscribeBanner"),
  DGENTRANCE("DGEntrance"),
  LAZ_COMMON_POPUP("lazCommonPopup");

  public static final String CUSTOMER = "customer";

  /**
   * Filled by the static block in declaration order. ORDERPHASESUMMARY and PHASESUMMARY share
   * "phaseSummary", so the later PHASESUMMARY wins, and size() is one less than values().length.
   */
  private static HashMap tagsByDesc = new HashMap();
  public String desc;

  static {
    for (ComponentTag component: ComponentTag.values()) {
      tagsByDesc.put(component.desc, component);
    }
  }

  public static ComponentTag fromDesc(String desc) {
    ComponentTag component = (ComponentTag) tagsByDesc.get(desc);
    // Never returns null, so callers can switch on the result; a null or unlisted desc such as
    // "foo" resolves to UNKNOWN.
    return component == null ? UNKNOWN: component;
  }

  public static int size() {
    return tagsByDesc.size();
  }

  private ComponentTag(final String text) {
    this.desc = text;
  }
}
