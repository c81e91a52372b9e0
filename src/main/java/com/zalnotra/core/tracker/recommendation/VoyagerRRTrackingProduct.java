/*
 * Mutable holder for one tracked product: its SKU, an integer position and a placement string,
 * each read and written through a getter and setter pair.
 */
package com.zalnotra.core.tracker.recommendation;

public class VoyagerRRTrackingProduct {
  private String sku;
  /**
   * Stays 0 until setPosition is called.
   */
  private int position;
  private String placement;

  public String getPlacement() {
    return placement;
  }

  public int getPosition() {
    return position;
  }

  public String getSku() {
    return sku;
  }

  public void setPlacement(String placement) {
    this.placement = placement;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setSku(String sku) {
    this.sku = sku;
  }
}
