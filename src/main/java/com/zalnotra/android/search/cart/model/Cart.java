/*
 * Holds a quantity per product, keyed by item and SKU ids.
 */
package com.zalnotra.android.search.cart.model;

import java.util.HashMap;
import java.util.Map;

public final class Cart {
  public final Map<ProductIdentifier, Integer> cartProductMap = new HashMap<>();
}
