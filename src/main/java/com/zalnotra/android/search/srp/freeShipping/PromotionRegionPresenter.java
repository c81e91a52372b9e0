/*
 * Presenter for the promotion region tabs; init calls the widget's m() and destroy does no
 * cleanup.
 */
package com.zalnotra.android.search.srp.freeShipping;

import com.taobao.android.searchbaseframe.widget.a_2;

public final class PromotionRegionPresenter extends a_2<PromotionRegionView, PromotionRegionWidget> {

  @Override
  public final void init() {
    PromotionRegionWidget clonedWidget = this.getWidget();
    clonedWidget.m();
  }

  @Override
  public final void destroy() {}
}
