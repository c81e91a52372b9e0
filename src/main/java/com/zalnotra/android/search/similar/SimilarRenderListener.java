/*
 * Reports the first card's render outcome to the adapter's monitor, then calls markViewBound in
 * both the success and failure cases.
 */
package com.zalnotra.android.search.similar;

import android.view.ViewGroup;

import com.zalnotra.aios.base.dinamic.OnDxRenderListener;

/**
 * 首个卡片的DX渲染回调，记录页面状态
 */
final class SimilarRenderListener implements OnDxRenderListener {
  final SimilarAdapter adapter;

  SimilarRenderListener(SimilarAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onRenderSuccess(ViewGroup rootView) {
      // resultStatus is set first so markViewBound sees "pageSuccess" and can also record the
      // full-display time.
      adapter.monitor.setDimensionValue(SimilarMonitor.MEASURE_RESULT_STATUS, "pageSuccess");
      SimilarAdapter.markViewBound(adapter);
  }

  @Override
  public final void onRenderFailed(int errorCode) {
      // Failure sets pageStatus directly and leaves resultStatus alone, so markViewBound records
      // only the bind time.
      adapter.monitor.setDimensionValue(SimilarMonitor.MEASURE_PAGE_STATUS, "pageFirstItemBindError");
      SimilarAdapter.markViewBound(adapter);
  }
}
