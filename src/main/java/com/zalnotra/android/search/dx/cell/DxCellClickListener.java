/*
 * Handles taps on the native fallback product view. It opens the captured product URL from the
 * holder's activity, then reports the click with the position, the bean and the holder's current
 * tracking parameters.
 */
package com.zalnotra.android.search.dx.cell;

import android.view.View;

import com.zalnotra.android.search.dx.data.DxCellBean;
import com.zalnotra.android.search.dx.tracker.DxTracker;
import com.zalnotra.nav.Dragon;

final class DxCellClickListener implements View.OnClickListener {
  final DxCellHolder holder;
  final String url;
  final int position;
  final DxCellBean bean;

  DxCellClickListener(DxCellHolder holder, String url, int position, DxCellBean bean) {
    this.holder = holder;
    this.url = url;
    this.position = position;
    this.bean = bean;
  }

  @Override
  public void onClick(View v) {
    Dragon.fromUrl(holder.getActivity(), url).start();
    DxTracker.trackItemClick(position, bean, holder.buildTrackingParams());
  }
}
