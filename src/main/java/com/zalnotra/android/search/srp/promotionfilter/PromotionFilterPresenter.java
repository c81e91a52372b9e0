/*
 * Keeps the promotion bar's current bean and turns button taps into search parameter changes. The
 * widget passes parsed data to showPromotion, which stores the bean and has the view render it. A
 * tap reaches selectButton, which updates the selection in the bean and in the scope datasource's
 * parameters, starts a new search and re-renders the bar from the same bean.
 */
package com.zalnotra.android.search.srp.promotionfilter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.srp.SrpFactory;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.promotionfilter.PromotionFilterBean.PromotionButtonBean;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;

public final class PromotionFilterPresenter
    extends com.taobao.android.searchbaseframe.widget.a_2<PromotionFilterView, PromotionFilterWidget> {

  /**
   * Set only by showPromotion with a non-null bean; selectButton does nothing until it is set.
   */
  @Nullable private PromotionFilterBean bean;

  @Override
  public final void destroy() {
    // Exceptions from the teardown calls are swallowed, so destroy does not throw them.
    try {
      getWidget().a0(this);
      getWidget().Z(this);
    } catch (Exception e) {
    }
  }

  @Override
  public final void init() {
    getWidget().m();
    getWidget().X(this);
    getWidget().Y(this);
  }

  public void onEventMainThread(SrpFactory event) {
    PromotionFilterView view = getIView();
    view.getView().setVisibility(View.GONE);
  }

  public final void selectButton(int position) {
    if (bean == null || position >= bean.buttons.size() || position < 0) {
      return;
    }
    PromotionButtonBean button = bean.buttons.get(position);
    if (button == null) {
      return;
    }
    // Captured before the loop below clears every flag, because it decides whether the tap selects
    // or deselects.
    boolean selected = button.selected;
    // Single choice: clear every button, then toggle the tapped one.
    for (int i = 0, s = bean.buttons.size(); i < s; i++) {
      PromotionButtonBean otherButton = bean.buttons.get(i);
      if (otherButton != null) {
        otherButton.selected = false;
        ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().removeParam(
            otherButton.paramKey, otherButton.paramValue);
      }
    }
    // Example: with A selected, tapping A removes both params and sets none, so nothing stays
    // selected; tapping B instead removes A's param and sets B's.
    if (!selected) {
      ((LasModelAdapter) getWidget().getModel()).getScopeDatasource()
          .setParam(button.paramKey, button.paramValue);
    }
    if (ConfigCenter.isPromotionParamsSyncEnabled()) {
      // Mirror the choice into the JSON held by the "params" parameter.
      SearchParam.Param params = (((LasModelAdapter) getWidget().getModel())
          .getScopeDatasource().getCurrentParam()).getParam("params");
      if (params != null && !TextUtils.isEmpty(params.getValue())) {
        JSONObject jsonObject;
        try {
          jsonObject = (JSONObject) JSON.parse(params.getValue());
        } catch (Throwable e) {
          jsonObject = null;
        }
        if (jsonObject != null) {
          // An empty string is written when deselecting, otherwise the button's value.
          jsonObject.put(button.paramKey, selected ? "" : button.paramValue);
          ((LasModelAdapter) getWidget().getModel()).getScopeDatasource()
              .setParam("params", jsonObject.toJSONString());
        }
      }
    }
    button.selected = !selected;
    ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().doNewSearch();
    SearchTrackHelper.clickPromotionBar((LasModelAdapter) getWidget().getModel());
    // Re-rendering from the stored bean restyles each button by its new selected flag.
    ViewGroup view = getIView().getView();
    if (view == null) {
      return;
    }
    showPromotion(bean);
  }

  public final void showPromotion(PromotionFilterBean bean) {
    PromotionFilterView view = getIView();
    if (view == null) {
      t0().l().c("PromotionFilterPresenter", "root view not created");
      return;
    }
    // A null bean hides the bar and leaves any bean stored earlier in place.
    if (bean == null) {
      view.hide();
      return;
    }
    this.bean = bean;
    getIView().renderButtons(bean);
    // An exposure event is tracked on every render, including the one after each tap.
    SearchTrackHelper.exposeWidget((LasModelAdapter) getWidget().getModel(),
        "promotionbar-expose", "promotionbar");
  }
}
