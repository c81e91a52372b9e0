/*
 * Framework widget that hosts a brand search section in the filter panel, supplying
 * SearchBrandPresenter and SearchBrandView through the base widget's factory methods. The parent
 * SrpFilterWidget, model adapter, parent view and view setter pass straight to BaseWidget. setData
 * is the entry point for new content: it expects a SingleFilterGroupBean.Item and hands it to the
 * view's applyBrandItem.
 */
package com.zalnotra.android.search.srp.filter.brands.searchbrand;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class SearchBrandWidget
    extends BaseWidget {

  public SearchBrandWidget(@NonNull Activity activity,
                           @NonNull SrpFilterWidget parentWidget,
                           @Nullable LasModelAdapter modelAdapter,
                           @Nullable ViewGroup parentView,
                           @Nullable ViewSetter viewSetter) {
    super(activity, parentWidget, modelAdapter, parentView, viewSetter);
  }

  @Override
  protected String getWidgetTag() {
    // Returns the tag string by which the base framework identifies this widget.
    return "LasSrpFilterSearchBrandsWidget";
  }

  @Override
  public void setData(@Nullable Object data) {
    // Any other data type throws ClassCastException here, while a null item reaches applyBrandItem
    // as null.
    SingleFilterGroupBean.Item item = (SingleFilterGroupBean.Item) data;
    ((SearchBrandView) getIView()).applyBrandItem(item);
  }

  @Override
  protected IPresenter createPresenter() {
    return new SearchBrandPresenter();
  }

  @Override
  protected IView createView() {
    return new SearchBrandView(getActivity());
  }

}
