/*
 * Contract between the bottom bar presenter and the widget that draws a product page's bottom bar.
 * It covers the SKU panel (show, confirm, dismiss), buy-now and add-to-cart clicks, quantity
 * changes, and binding or refreshing SKU components. It also covers showing or hiding the price,
 * service, action, buy, cart and shop parts of the bar from a BottombarModel plus extra
 * parameters. setAriseBottomBarPresenter hands the implementation its presenter.
 */
package com.alvavia.android.pdp.business.bottombar;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;

public interface IBottombar {
  void showSkuPanel(JSONObject params, JSONObject skuList);

  void onBuyNowClick(JSONObject params);

  void onAddToCartClick(JSONObject params, JSONObject skuList);

  void updateQuantity(int quantity, JSONObject skuList);

  void bindSkuComponents(SkuComponentsModel componsModel);

  void onSkuConfirm(JSONObject extraParams, JSONObject skuList);

  void setViewEnabled(View view, boolean enabled);

  AriseBottombarView getBottombarView();

  SkuComponentsModel getCurrentSkuComponentsModel();

  void showPriceBar(BottombarModel bottombarModel, JSONObject extraParams);

  void showServiceBar(BottombarModel bottombarModel, JSONObject extraParams);

  void showActionBar(BottombarModel bottombarModel, JSONObject extraParams);

  void hideBottombar();

  void showBuyButton(BottombarModel bottombarModel, JSONObject extraParams);

  void showCartButton(BottombarModel bottombarModel, JSONObject extraParams);

  void showShopButton(BottombarModel bottombarModel, JSONObject extraParams);

  void onSkuDismiss(JSONObject params, JSONObject skuList);

  void refreshSkuComponents(SkuComponentsModel componsModel);

  void setAriseBottomBarPresenter(AriseBottomBarPresenter ariseBottomBarPresenter);
}
