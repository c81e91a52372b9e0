/*
 * Engine behind the board list page: it supplies the wishlist event register and the board list
 * track register to the base engine, and asks MrvQueryBoardListContract to query boards using
 * intentBundle. The query is issued from onSetup, onCreate and onPageReady, so one page instance
 * may request the list more than once, depending on which hooks the base engine calls.
 */
package com.alvavia.android.wishlist.boardlist.engine;

import android.os.Bundle;

import com.alvavia.android.wishlist.boardlist.contract.MrvQueryBoardListContract;
import com.alvavia.android.wishlist.boardlist.track.BoardListTrackRegister;
import com.alvavia.android.wishlist.core.engine.AriseWishlistBaseEngine;
import com.alvavia.android.wishlist.core.event.WishlistEventRegister;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class BoardListEngine extends AriseWishlistBaseEngine {
  /**
   * Built with this engine as its argument during field initialization, which runs before the
   * constructor body calls init.
   */
  private MrvQueryBoardListContract boardListContract = new MrvQueryBoardListContract(this);

  public BoardListEngine(ILazTradePage page, TradeEngineConfig config) {
    super(page, config);
    init("wishlist");
  }

  @Override
  public final void onSetup() {
    boardListContract.queryBoardList(intentBundle);
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    boardListContract.queryBoardList(intentBundle);
  }

  @Override
  public final LazEventRegister getBizEventRegister() {
    // A new register is created on every call.
    return new WishlistEventRegister();
  }

  // Tracking key of the board list page
  @Override
  public final int getPageTrackKey() {
    return 16000;
  }

  @Override
  public final LazTrackRegister getTrackEventRegister() {
    return new BoardListTrackRegister();
  }

  @Override
  public final void onPageReady() {
    boardListContract.queryBoardList(intentBundle);
  }
}
