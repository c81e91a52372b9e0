/*
 * Extends the trade page contract with the view, loading, dialog, tips and refresh hooks that an
 * order page fragment must provide.
 */
package com.zalnotra.android.order_manager.core.fragments;

import android.view.View;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.trade.kit.core.ILazTradePage;

public interface OrderTradeFragment extends ILazTradePage {

  View getRootView();

  String getIntentValue(String key);

  void showLoading();

  void dismissLoading();

  JSONObject getConfirmDialog();

  void launchBusinessTips(Component component);

  void onPullRefresh();
}
