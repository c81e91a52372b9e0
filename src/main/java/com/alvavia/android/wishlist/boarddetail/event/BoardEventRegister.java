/*
 * Event register for the board page, built by passing 0 to its base constructor.
 */
package com.alvavia.android.wishlist.boarddetail.event;

import com.zalnotra.android.trade.kit.core.event.LazEventRegister;

public final class BoardEventRegister extends LazEventRegister {
  public BoardEventRegister() {
    super(0);
  }
}
