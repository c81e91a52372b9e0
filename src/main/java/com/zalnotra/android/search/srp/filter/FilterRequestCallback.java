/*
 * Receives the result of the filter request and forwards it to FilterPresenter2. On data, it ends
 * the request, renders the FilterBean and tracks success. On error, it ends the request, hides
 * loading, shows a network error and tracks the failure with the error.
 */
package com.zalnotra.android.search.srp.filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.filter.bean.FilterBean;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.net.d_2;

final class FilterRequestCallback extends d_2 {

  final FilterPresenter2 controller;

  FilterRequestCallback(FilterPresenter2 controller) {
    super();
    this.controller = controller;
  }

  @Override
  public final void b(@Nullable Object data) {
    // The data may be null, as annotated; it is cast and passed on to renderFilters unchanged.
    FilterBean filterBean = (FilterBean) data;
    // onRequestFinished comes first on both paths, before any rendering or error display.
    controller.onRequestFinished();
    controller.renderFilters(filterBean);
    SrpTrackUtils.trackFilterResult(true, null);
  }

  @Override
  public final void a(@NonNull ResultError error) {
    controller.onRequestFinished();
    controller.getIView().hideLoading();
    controller.showNetworkError();
    SrpTrackUtils.trackFilterResult(false, error);
  }
}
