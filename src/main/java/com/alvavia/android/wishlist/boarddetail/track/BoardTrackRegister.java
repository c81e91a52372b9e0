/*
 * Maps group key 13000 to the error-code subscriber and group key 17000 to the no-like subscriber;
 * 17000 is also the engine's page track key.
 */
package com.alvavia.android.wishlist.boarddetail.track;

import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class BoardTrackRegister extends LazTrackRegister {
  @Override
  public final void registerSubscribers() {
    this.register(13000, new BoardErrorCodeSubscriber());
    this.register(17000, new BoardNoLikeTrackSubscriber());
  }
}
