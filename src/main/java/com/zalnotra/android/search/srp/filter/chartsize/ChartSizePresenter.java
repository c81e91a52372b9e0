/*
 * Single-filter presenter that runs the standard bind and then asks the chart-size view to
 * refresh.
 */
package com.zalnotra.android.search.srp.filter.chartsize;

import com.zalnotra.android.search.srp.filter.bean.ChartSizeGroupBean;
import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.zalnotra.android.search.srp.filter.single.SingleFilterPresenterImpl;

public final class ChartSizePresenter
    extends SingleFilterPresenterImpl {

  @Override
  public void bindFilter(SingleFilterGroupBean filterBean) {
    super.bindFilter(filterBean);
    // The cast requires a ChartSizeGroupBean; a plain SingleFilterGroupBean throws
    // ClassCastException here.
    ChartSizeGroupBean groupBean = (ChartSizeGroupBean) filterBean;
    ((IChartSizeView) getIView()).refreshChartSize();
  }
}
