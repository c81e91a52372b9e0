/*
 * Thin presenter that forwards the filter group and the destroy call straight to its view and
 * keeps no state of its own; init does nothing.
 */
package com.zalnotra.android.search.srp.filter.brands;

import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;

public final class LasSrpFilterBrandsPresenterImpl extends com.taobao.android.searchbaseframe.widget.a_2<LasSrpFilterBrandsView, LasSrpFilterBrandsWidget> implements LasSrpFilterBrandsPresenter {

  @Override
  public final void init() {

  }

  @Override
  public final void setFilterGroup(SingleFilterGroupBean bean) {
    this.getIView().setFilterGroup(bean);
  }

  @Override
  public final void destroy() {
    this.getIView().destroy();
  }
}
