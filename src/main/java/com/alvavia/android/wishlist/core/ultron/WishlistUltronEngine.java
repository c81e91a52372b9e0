/*
 * Wires the wishlist component factory into an UltronEngine for a given business key and MTOP
 * instance, and adds nothing else.
 */
package com.alvavia.android.wishlist.core.ultron;

import com.alibaba.android.ultron.UltronEngine;
import com.alvavia.android.wishlist.core.mode.WishlistComponentFactory;

import mtopsdk.mtop.intf.Mtop;

public class WishlistUltronEngine extends UltronEngine {
  public WishlistUltronEngine(String bizKey, Mtop mtop, WishlistComponentFactory componentFactory) {
    super(bizKey, mtop, componentFactory);
  }
}
