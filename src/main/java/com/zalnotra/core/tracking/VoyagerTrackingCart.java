/*
 * Mutable cart snapshot for tracking: a customer id, a product list, last-purchase and last-submit
 * timestamps, and a transaction count. The product list is created with the object and getProducts
 * returns that same list, so callers fill the cart by adding to it.
 */
package com.zalnotra.core.tracking;

import java.util.ArrayList;
import java.util.List;

public class VoyagerTrackingCart {
  private String customerId;
  /**
   * Declared as a raw ArrayList, so getProducts hands it out through an unchecked conversion, and
   * its entries are typed only by that return type.
   */
  private ArrayList products = new ArrayList<VoyagerTrackingProduct>();
  private long lastPurchaseDate;
  private int transactionCount;
  private long lastSubmitDate;

  public String getCustomerId() {
    return customerId;
  }

  public long getLastPurchaseDate() {
    return lastPurchaseDate;
  }

  public long getLastSubmitDate() {
    return lastSubmitDate;
  }

  public List<VoyagerTrackingProduct> getProducts() {
    return products;
  }

  public int getTransactionCount() {
    return transactionCount;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public void setLastPurchaseDate(long lastPurchaseDate) {
    this.lastPurchaseDate = lastPurchaseDate;
  }

  public void setLastSubmitDate(long lastSubmitDate) {
    this.lastSubmitDate = lastSubmitDate;
  }

  public void setTransactionCount(int transactionCount) {
    this.transactionCount = transactionCount;
  }

  public void setUserHasDeliveredAppOrders(boolean b) {
  }

  public void setUserHasDeliveredOrders(boolean b) {
  }
}
