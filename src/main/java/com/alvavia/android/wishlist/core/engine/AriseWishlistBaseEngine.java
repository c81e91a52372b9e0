/*
 * Connects the trade-kit engine to a wishlist page. It supplies an event center looked up by the
 * page's biz name, the wishlist event and track registers, and a page track key of 0.
 * onFilterSegments unpacks an AriseWishlistBaseStructure in a fixed order. The page header comes
 * first, then either the empty state or the body, board and wish-list content, and last a toast
 * that a ToastDisplayTask shows 400 ms later. intentBundle can come from setIntentBundle or from a
 * non-null saved state in onCreate.
 */
package com.alvavia.android.wishlist.core.engine;

import android.os.Bundle;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.boardlist.data.BoardListPage;
import com.alvavia.android.wishlist.boardlist.data.User;
import com.alvavia.android.wishlist.core.component.biz.ToastComponent;
import com.alvavia.android.wishlist.core.event.WishlistEventRegister;
import com.alvavia.android.wishlist.core.fragment.IAriseWishlistPage;
import com.alvavia.android.wishlist.core.structure.AriseWishlistBaseStructure;
import com.alvavia.android.wishlist.dinamic.engine.WishlistDinamicEngine;
import com.alvavia.android.wishlist.track.WishListTrackRegister;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventCenterManager;

import java.util.List;

public class AriseWishlistBaseEngine extends WishlistDinamicEngine {

  /**
   * Written by setIntentBundle and overwritten in onCreate only when a saved state exists, so a
   * null savedInstanceState keeps whatever bundle was set before.
   */
  protected Bundle intentBundle;

  @Override
  public final EventCenter createEventCenter(ILazTradePage page) {
    // The event center comes from EventCenterManager keyed by the page's biz name, not built per
    // engine.
    String bizName = page.getTradeBizName();
    return EventCenterManager.getEventCenter(bizName);
  }
  @Override
  public LazEventRegister getBizEventRegister() {
    return new WishlistEventRegister();
  }
  @Override
  public int getPageTrackKey() {
    return 0;
  }
  @Override
  public LazTrackRegister getTrackEventRegister() {
    return new WishListTrackRegister();
  }

  @Override
  public IAriseWishlistPage getTradePage() {
    // The page given to the constructor must implement IAriseWishlistPage, otherwise this cast
    // throws ClassCastException on first use.
    return (IAriseWishlistPage) super.getTradePage();
  }

  public AriseWishlistBaseEngine(ILazTradePage tradePage, TradeEngineConfig engineConfig) {
    super(tradePage, engineConfig);
  }

  @Override
  protected final void onTemplatesUpdated() {
    if (getTradePage() != null) {
      getTradePage().refreshList();
    }
  }
  public void onSetup() {
  }

  @Override
  public final void onFilterSegments(FilterResult filterResult) {
    // Any other FilterResult type is ignored completely, including its toast.
    if (!(filterResult instanceof AriseWishlistBaseStructure)) return;
    AriseWishlistBaseStructure structure = (AriseWishlistBaseStructure) filterResult;
    //page head first
    List<Component> list = structure.getPageTop();
    // Only the first top component is used as the header; later entries are dropped.
    if (!CollectionUtils2.isEmpty(list) && getTradePage() != null) {
      getTradePage().refreshPageHeader(list.get(0));
    }
    // In the empty case the body components are handed to showEmpty, and nothing is shown if the
    // body list is null or empty.
    if (structure.isEmpty()){
      list = structure.getPageBody();
      if (getTradePage() != null
              && !CollectionUtils2.isEmpty(list)) {
        getTradePage().showEmpty(list);
      }
    } else {
      //page body
      list = structure.getPageBody();
      int loadType = structure.getLoadType();
      List<SimpleBoardItemData> boardItemList = structure.getBoardList();
      List<WishListItemSimpleData> wishListItemList = structure.getWlList();
      String errorMsg = structure.getMsg();
      User user = structure.getUser();
      // A null body skips all five page updates, but an empty non-null list still refreshes the
      // load type, board page and wish list.
      if (list != null && getTradePage() != null) {
        getTradePage().refreshLoadType(loadType);
        getTradePage().refreshPageBody(list);
        // A new BoardListPage is built on every result from the structure's user, board list and
        // message.
        BoardListPage boardListPage = new BoardListPage();
        boardListPage.setUser(user);
        boardListPage.setBoardList(boardItemList);
        boardListPage.setMsg(errorMsg);
        getTradePage().refreshBoardPage(boardListPage);
        getTradePage().refreshWishListContent(wishListItemList);
      }
    }
    // The toast is handled after either branch and is skipped once it is invalid, which
    // ToastDisplayTask sets after showing it, so a repeated result does not toast twice.
    ToastComponent toastComponent = structure.getToast();
    if (getTradePage() != null
            && getTradePage().getRootView() != null && toastComponent != null
            && !toastComponent.isInvalid()) {
      // The 400 ms delay runs on the root view's handler; the task checks the page again when it
      // runs.
      getTradePage().getRootView().postDelayed(new ToastDisplayTask(this, toastComponent), 400);
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
        this.intentBundle = savedInstanceState;
    }
  }

  @Override
  public void onPageReady() {
  }

  public void setIntentBundle(Bundle bundle){
    this.intentBundle = bundle;
  }
}
