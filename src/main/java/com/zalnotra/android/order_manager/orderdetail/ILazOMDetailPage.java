/*
 * Lets a caller push the pieces of an order-detail page into its top, body, root and sticky-bottom
 * areas, show toasts, refresh the list and start invoice work, on top of everything
 * OrderTradeFragment declares.
 */
package com.zalnotra.android.order_manager.orderdetail;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.basic.RootComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;

import java.util.List;

public interface ILazOMDetailPage extends OrderTradeFragment {
  /**
   * Takes ready-made views, unlike the top and body methods, which take components.
   */
  void refreshStickBottom(List<View> viewList);

  void showToast(LazToastComponent toastComponent);

  void refreshPageTop(List<Component> pageComponentList);

  void refreshPageBody(List<Component> pageComponentList);

  void refreshPageRoot(RootComponent rootComponent);

  void refreshList();

  void asyncInvoice(JSONObject param);

  ViewGroup getStickBottomContainer();
}
