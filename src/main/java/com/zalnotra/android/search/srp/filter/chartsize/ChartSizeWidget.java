/*
 * Chart-size variant of the single-value filter widget that reuses SingleFilterWidget and swaps in
 * ChartSizePresenter and ChartSizeView. It overrides two pairs of factories: createPresenter and
 * createView for the base framework, and createPresenterImpl and createFilterView for the
 * single-filter layer. Each factory returns a new instance. getWidgetTag names the widget
 * LasSrpFilterChartSizeWidget.
 */
package com.zalnotra.android.search.srp.filter.chartsize;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.single.SingleFilterPresenter;
import com.zalnotra.android.search.srp.filter.single.SingleFilterView;
import com.zalnotra.android.search.srp.filter.single.SingleFilterWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class ChartSizeWidget
    extends SingleFilterWidget {

  public ChartSizeWidget(@NonNull Activity activity,
                         @NonNull SrpFilterWidget parentWidget,
                         @Nullable LasModelAdapter modelAdapter,
                         @Nullable ViewGroup parentView,
                         @Nullable ViewSetter viewSetter) {
    super(activity, parentWidget, modelAdapter, parentView, viewSetter);
  }

  @Override
  protected String getWidgetTag() {
    return "LasSrpFilterChartSizeWidget";
  }

  @Override
  protected IPresenter createPresenter() {
    return new ChartSizePresenter();
  }

  @Override
  protected IView createView() {
    return new ChartSizeView(getActivity());
  }

  /**
   * Builds a presenter separate from the one createPresenter makes; the two factories do not share
   * an instance.
   */
  @Override
  protected SingleFilterPresenter createPresenterImpl() {
    return new ChartSizePresenter();
  }

  /**
   * Like createView, this builds a new ChartSizeView from the current activity rather than
   * returning the framework's view.
   */
  @Override
  protected SingleFilterView createFilterView() {
    return new ChartSizeView(getActivity());
  }
}
