/*
 * The contract an order-list page fragment fulfils, so that shared order-list code can refresh its
 * regions, show empty states and toasts, and reach its tab info and tab container without knowing
 * the concrete fragment.
 */
package com.zalnotra.android.order_manager.orderlist;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;
import com.zalnotra.android.order_manager.orderlist.widget.LazOmTabPageAdapter;
import com.zalnotra.android.order_manager.orderlist.widget.TabsContainerBridge;

import java.util.List;

public interface ILazOMListPage extends OrderTradeFragment {
  LazOmTabPageAdapter.LazOMTabInfo getTabInfo();

  void refreshList();

  void refreshPageBody(List<Component> pageBody);

  void refreshPageTop(List<Component> pageTop);

  void showEmpty(List<Component> empty);

  void showToast(LazToastComponent toast);

  TabsContainerBridge getTabsContainerBridge();
}
