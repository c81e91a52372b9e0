/*
 * Single-filter view that adds the chart-size refresh hook required by IChartSizeView; here the
 * hook's body is empty.
 */
package com.zalnotra.android.search.srp.filter.chartsize;

import android.app.Activity;

import com.zalnotra.android.search.srp.filter.single.LasSrpFilterSingleView;

public final class ChartSizeView
    extends LasSrpFilterSingleView
    implements IChartSizeView {

  public ChartSizeView(Activity context) {
    super(context);
  }

  @Override
  public void refreshChartSize() {

  }
}
