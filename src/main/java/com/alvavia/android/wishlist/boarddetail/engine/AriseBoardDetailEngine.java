/*
 * Drives the board detail page. The constructor registers the engine under
 * "wishlist_board_detail", and onCreate and onPageReady ask the query contract to load the board
 * with the saved arguments. Filtered results that reach onFilterSegments refresh the page list.
 * The engine also supplies its event register, its track register and page track key 17000, the
 * same key BoardTrackRegister uses for the no-like subscriber.
 */
package com.alvavia.android.wishlist.boarddetail.engine;

import android.os.Bundle;

import com.alvavia.android.wishlist.boarddetail.BoardDetailPage;
import com.alvavia.android.wishlist.boarddetail.contract.QueryBoardDetailContract;
import com.alvavia.android.wishlist.boarddetail.event.BoardEventRegister;
import com.alvavia.android.wishlist.boarddetail.track.BoardTrackRegister;
import com.alvavia.android.wishlist.core.structure.AriseWishlistBaseStructure;
import com.alvavia.android.wishlist.dinamic.engine.WishlistDinamicEngine;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventCenterManager;

public final class AriseBoardDetailEngine extends WishlistDinamicEngine {

  /**
   * Built with this engine as a field initialiser, which runs after the super constructor returns
   * and before init() in the constructor body.
   */
  private QueryBoardDetailContract queryContract = new QueryBoardDetailContract(this);

  /**
   * Holds the last non-null bundle given to onCreate, so that onPageReady can run the query again
   * with the same arguments; it stays null if onCreate never gets a bundle.
   */
  private Bundle bundleArgs;

  @Override
  public final void onFilterSegments(FilterResult filterResult) {
    // Only AriseWishlistBaseStructure results refresh the list, and any other FilterResult is
    // ignored. The page is cast to BoardDetailPage, so the engine must be built with such a page
    // or the cast throws ClassCastException.
    if (filterResult instanceof AriseWishlistBaseStructure) {
      ((BoardDetailPage) super.getTradePage()).refreshPageList(((AriseWishlistBaseStructure) filterResult).getWlList());
    }
  }

  public AriseBoardDetailEngine(ILazTradePage page, TradeEngineConfig engineConfig) {
    super(page, engineConfig);
    this.init("wishlist_board_detail");
  }

  @Override
  public final void onCreate(Bundle bundle) {
    // A null bundle keeps the earlier arguments, so the call from onPageReady, which passes
    // bundleArgs itself, reuses them; the query still runs when bundleArgs is null.
    if (bundle != null) this.bundleArgs = bundle;
    queryContract.queryBoardContent(this.bundleArgs);
  }

  @Override
  public final EventCenter createEventCenter(ILazTradePage page) {
    return EventCenterManager.getEventCenter(page.getTradeBizName());
  }

  @Override
  public final LazEventRegister getBizEventRegister() {
    return new BoardEventRegister();
  }

  @Override
  public final int getPageTrackKey() {
    return 17000;
  }

  @Override
  public final LazTrackRegister getTrackEventRegister() {
    return new BoardTrackRegister();
  }

  @Override
  public final ILazTradePage getTradePage() {
    return (BoardDetailPage) super.getTradePage();
  }

  @Override
  public final void onPageReady() {
    this.onCreate(this.bundleArgs);
  }
}
