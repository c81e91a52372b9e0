/*
 * Registers BoardListErrorSubscriber under 12000 and BoardsTabTrackSubscriber under 16000.
 */
package com.alvavia.android.wishlist.boardlist.track;

import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class BoardListTrackRegister extends LazTrackRegister {
  @Override
  public final void registerSubscribers() {
    register(12000, new BoardListErrorSubscriber());
    register(16000, new BoardsTabTrackSubscriber());
  }
}
