/*
 * Finishes a filter load started by FilterDataManager. On either outcome it clears the owner's
 * loading flag. On error it also hides the view's loading state, and on a non-null result it
 * passes the FilterBean to the view's presenter.
 */
package com.zalnotra.android.search.srp.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.filter.LasSrpFilterView;
import com.zalnotra.android.search.srp.filter.bean.FilterBean;
import com.taobao.android.searchbaseframe.net.ResultError;

final class FilterLoadCallback extends com.taobao.android.searchbaseframe.net.d_2 {

  final FilterDataManager owner;
  final LasSrpFilterView filterView;

  FilterLoadCallback(FilterDataManager filterDataManager, LasSrpFilterView filterView) {
    this.owner = filterDataManager;
    this.filterView = filterView;
  }
  @Override
  public final void a(@NonNull ResultError resultError) {
    owner.loading = false;
    if (this.filterView != null) {
      this.filterView.hideLoading();
    }
  }

  @Override
  public final void b(@Nullable Object result) {
    // A null result skips the presenter update but still clears the flag below.
    FilterBean bean = (FilterBean) result;
    if (bean != null) {
      LasSrpFilterView v = this.filterView;
      if (v != null && v.getPresenter() != null) {
        this.filterView.getPresenter().updateFilterData(bean);
      }
    }
    owner.loading = false;
  }

}
