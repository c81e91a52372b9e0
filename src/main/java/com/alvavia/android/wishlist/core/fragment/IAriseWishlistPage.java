/*
 * Callbacks through which the wishlist engine pushes content into the page: header, body, empty
 * state, board page, wish-list items, load type and toast, plus a full list refresh. getRootView
 * is used by the engine to post the delayed toast.
 */
package com.alvavia.android.wishlist.core.fragment;

import android.view.View;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.boardlist.data.BoardListPage;
import com.alvavia.android.wishlist.core.component.biz.ToastComponent;
import com.zalnotra.android.trade.kit.core.ILazTradePage;

import java.util.List;

public interface IAriseWishlistPage extends ILazTradePage {


  void refreshPageBody(List<Component> components);

  void refreshList();

  void refreshPageHeader(Component component);

  void showEmpty(List<Component> components);

  void refreshBoardPage(BoardListPage boardListPage);

  void refreshWishListContent(List<WishListItemSimpleData> wishListContent);

  void refreshLoadType(int loadType);

  void showToast(ToastComponent toastComponent);

  View getRootView();
}
