/*
 * Carries a mutable list of cart components and the bundle key carrierToShipping. The getter
 * returns the live list itself, so adding to it changes the entity, and clear empties it in place.
 * The constructor is package-private.
 */
package com.alvavia.android.trade.shipping.prerender;

import com.alibaba.android.ultron.component.Component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable holder of reusable cart components, passed through an intent bundle.
 */
public class CartReusableEntity implements Serializable {
  public static final String KEY_INTENT_BUNDLE_CART_REUSABLE_ENTITY = "carrierToShipping";

  private final List<Component> resUsableComponents = new ArrayList<>();

  CartReusableEntity() {
  }

  public void clear() {
    resUsableComponents.clear();
  }

  public List<Component> getResUsableComponents() {
    return resUsableComponents;
  }
}
