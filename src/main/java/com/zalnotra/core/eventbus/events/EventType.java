/*
 * Request kinds for cart, address and voucher calls, each pairing an action path with an optional
 * cache time. A null cacheTime differs from 0 and from a positive value; the meaning of each is
 * left to the code that reads these public fields.
 */
package com.zalnotra.core.eventbus.events;

public enum EventType {

  // CART
  ADD_ITEM_TO_SHOPPING_CART_EVENT("https:/order/add/", null),
  ADD_ITEM_TO_SHOPPING_CART_EVENT_MULTI("https:/order/addmulti/", null),
  ADD_BUNDLE_TO_SHOPPING_CART_EVENT("https:/order/addbundle", null),
  REMOVE_ITEM_FROM_SHOPPING_CART_EVENT("https:/order/remove/", null),
  /**
   * Cache time 0, unlike the null used by the other cart entries.
   */
  GET_SHOPPING_CART_ITEMS_EVENT("https:/order/cartdata/", 0),
  CHANGE_ITEM_QUANTITY_IN_SHOPPING_CART_EVENT("https:/order/cartchange/", null),
  UPDATE_BUNDLE_IN_SHOPPING_CART_EVENT("https:/order/updatebundle", null),

  // ADDRESS
  CUSTOMER_GET_ADDRESS("https:/customer/address/list/", null),
  SET_DEFAULT_SHIPPING_ADDRESS("https:/customer/address/makeDefaultShipping/", null),
  SET_DEFAULT_BILLING_ADDRESS("https:/customer/address/makeDefaultBilling/", null),
  DELETE_ADDRESS("https:/customer/address/delete/", null),
  /**
   * 30 * 60 evaluates to 1800, the only positive cache time here.
   */
  GET_ADDRESS_LOCATIONS("https:/customer/getlocations/", 30 * 60),
  GET_ADDRESS_FORM("https:/forms/addressedit/", null),
  ADD_ADDRESS("https:/customer/address/save/", null),

  // VOUCHER
  ADD_VOUCHER("https:/order/addvoucher", null),
  REMOVE_VOUCHER("https:/order/removevoucher", null);

  public final String action;
  public final Integer cacheTime;

  EventType(String action, Integer cacheTime) {
    this.action = action;
    this.cacheTime = cacheTime;
  }
}
