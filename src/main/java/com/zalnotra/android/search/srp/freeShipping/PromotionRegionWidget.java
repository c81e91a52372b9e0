/*
 * Wires the promotion region module into the search result page. CREATOR builds the widget from a
 * BaseSrpParamPack, and h0 and i0 supply a new PromotionRegionPresenter and PromotionRegionView. c
 * receives the parsed bean and forwards its tips, key and region list to the view's setText. C
 * returns the widget's name string.
 */
package com.zalnotra.android.search.srp.freeShipping;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class PromotionRegionWidget extends BaseSrpWidget {
  public static final Creator<BaseSrpParamPack, PromotionRegionWidget> CREATOR = new Creator<BaseSrpParamPack, PromotionRegionWidget>() {
    @NonNull
    @Override
    public final PromotionRegionWidget create(BaseSrpParamPack param) {
      BaseSrpParamPack p = param;
      // The model adapter is cast to LasModelAdapter, which the view's click handler relies on
      // when it reads the scope datasource.
      return new PromotionRegionWidget(p.activity, p.parent, (LasModelAdapter)p.modelAdapter, p.container, p.setter);
    }
  };

  @Override
  public final void c(@Nullable Object data) {
    PromotionRegionBean promotionRegionBean = (PromotionRegionBean)data;
    // A null bean leaves the view unchanged; data of any other type fails the cast above with a
    // ClassCastException.
    if (promotionRegionBean != null) {
      PromotionRegionView promotionRegionView = ((PromotionRegionPresenter)this.getPresenter()).getIView();
      promotionRegionView.setText(promotionRegionBean.tips,promotionRegionBean.key,promotionRegionBean.regionItems);
    }
  }

  public PromotionRegionWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @Nullable LasModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
    super(activity, parent, modelAdapter, container, setter);
  }

  @Override
  protected final String C() {
    return "PromotionRegionWidget";
  }

  @Override
  protected final IPresenter h0() {
    return new PromotionRegionPresenter();
  }

  @Override
  protected final IView i0() {
    return new PromotionRegionView();
  }
}
