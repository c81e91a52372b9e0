/*
 * Serializable quantity section data: name and display texts, the current quantity and an
 * out-of-stock flag.
 */
package com.alvavia.android.pdp.business.sku;

import java.io.Serializable;

public class QuantityModel implements Serializable {
  public String name;
  public String defaultText;
  public String selectText;
  public int quantity;
  public boolean outOfStock;
}
