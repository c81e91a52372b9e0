/*
 * Ties the promotion bar together. CREATOR builds the widget from a BaseSrpParamPack, i0 and h0
 * supply a PromotionFilterView and a PromotionFilterPresenter, and c hands parsed data to the
 * presenter. Both the creator and the presenter cast the model adapter to LasModelAdapter.
 */
package com.zalnotra.android.search.srp.promotionfilter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class PromotionFilterWidget extends com.taobao.android.searchbaseframe.widget.f_2 {

  public static final Creator<BaseSrpParamPack, PromotionFilterWidget> CREATOR = new PromotionFilterWidgetCreator();

  private final static class PromotionFilterWidgetCreator implements Creator {
    @Override
    @NonNull
    public final Object create(Object pack) {
      // The pack must hold a LasModelAdapter, or the cast below throws ClassCastException.
      BaseSrpParamPack paramPack = (BaseSrpParamPack) pack;
      return new PromotionFilterWidget(
          paramPack.activity,
          paramPack.parent,
          (LasModelAdapter) paramPack.modelAdapter,
          paramPack.container,
          paramPack.setter
      );
    }
  }

  public PromotionFilterWidget(
      @NonNull Activity activity,
      @NonNull IWidgetHolder parent,
      @Nullable LasModelAdapter modelAdapter,
      @Nullable ViewGroup container,
      @Nullable ViewSetter viewSetter
  ) {
    super(activity, parent, modelAdapter, container, viewSetter);
  }

  @Override
  public final void c(@Nullable Object data) {
    // data must be a PromotionFilterBean or null, or the cast throws; a null bean makes the
    // presenter hide the bar.
    PromotionFilterBean promotion = (PromotionFilterBean) data;
    ((PromotionFilterPresenter) getPresenter()).showPromotion(promotion);
  }

  @Override
  protected final IView i0() {
    return new PromotionFilterView();
  }

  @Override
  protected final IPresenter h0() {
    return new PromotionFilterPresenter();
  }

  @Override
  protected final String C() {
    return "LasSrpSearchBarWidget";
  }
}
