/*
 * Single-filter view contract extended with a hook that ChartSizePresenter calls after binding.
 */
package com.zalnotra.android.search.srp.filter.chartsize;

import com.zalnotra.android.search.srp.filter.single.SingleFilterView;

public interface IChartSizeView
    extends SingleFilterView {

  void refreshChartSize();
}
