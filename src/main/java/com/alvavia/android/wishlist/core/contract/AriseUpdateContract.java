/*
 * Runs a component update through the board-detail ultron updater and reacts to its outcome.
 * update shows loading and, only when the engine is an AriseBoardDetailEngine, hands the component
 * to BoardUltronUpdater with a fresh listener. The listener first lets the base contract handle
 * the result and then, for that engine type, posts a queued track event with page name
 * wishlist_board: 13003 on success and 13004 on error. On a session error it also routes to login
 * when the engine has a context.
 */
package com.alvavia.android.wishlist.core.contract;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boarddetail.engine.AriseBoardDetailEngine;
import com.alvavia.android.wishlist.boarddetail.ultron.BoardUltronUpdater;
import com.alvavia.android.wishlist.core.router.WishlistRouter;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public final class AriseUpdateContract extends AbsLazTradeContract<Component> {

  class WishlistUpdateListener extends TradeContractListener {

    private WishlistUpdateListener() {
      super();
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
      // super runs first, so the base contract handles the result before the track event is
      // posted.
      super.onResultSuccess(jsonObject);
      if (engine instanceof AriseBoardDetailEngine) {
        EventCenter eventCenter = engine.getEventCenter();
        TrackEvent.Builder builder = TrackEvent.Builder.create(13000, 13003);
        builder.setPageName("wishlist_board");
        eventCenter.postQueued(builder.build());
      }
    }

    @Override
    public void onResultError(MtopResponse response, String errorMessage) {
      super.onResultError(response, errorMessage);
      // Session expired: send the user to the login page
      if (ErrorConstant.isSessionInvalid(errorMessage)) {
        // Navigation needs the engine's context, so this step is skipped when the context is null.
        if (engine.getContext() != null) {
          WishlistRouter router = engine.getRouter(WishlistRouter.class);
          router.navigate(1010, "app://native.m.shop.example/login?bizScene=wishlist", engine.getContext());
        }
      }
      if (engine instanceof AriseBoardDetailEngine) {
        EventCenter eventCenter = engine.getEventCenter();
        TrackEvent.Builder builder = TrackEvent.Builder.create(13000, 13004);
        builder.setPageName("wishlist_board");
        eventCenter.postQueued(builder.build());
      }
    }
  }

  public AriseUpdateContract(LazTradeEngine engine) {
    super(engine, false);
  }

  @Override
  public final int getMonitorPoint() {
    return 0;
  }

  @Override
  public final int getMonitorBiz() {
    return 0;
  }

  /**
   * For any other engine type only showLoading runs, and no listener is created.
   */
  public final void update(Component component) {
    showLoading();
    if (engine instanceof AriseBoardDetailEngine) {
      engine.getUltron(BoardUltronUpdater.class).updateUltron(component, new WishlistUpdateListener());
    }
  }
}
