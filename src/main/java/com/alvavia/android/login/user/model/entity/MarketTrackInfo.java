/*
 * Public-field holder: two long purchase times, an order count, and two delivered-orders flags.
 */
package com.alvavia.android.login.user.model.entity;

/**
 * Market track info
 */
public class MarketTrackInfo {
  public long firstPurchaseDate;
  public long lastPurchaseDate;
  public int ordersCount;
  public boolean userHasDeliveredAppOrders;
  public boolean userHasDeliveredOrders;
}
