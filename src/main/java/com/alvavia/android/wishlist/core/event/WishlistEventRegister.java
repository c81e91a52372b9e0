/*
 * Wishlist event register that only passes 0 to the LazEventRegister constructor.
 */
package com.alvavia.android.wishlist.core.event;

import com.zalnotra.android.trade.kit.core.event.LazEventRegister;

public final class WishlistEventRegister extends LazEventRegister {

  public WishlistEventRegister() {
    super(0);
  }
}
