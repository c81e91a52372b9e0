/*
 * Presenter contract for the search result list, bound to the list view and list widget types.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;

public interface SrpListPresenterContract extends
    IBaseListPresenter<IBaseSrpListView, BaseSrpListWidget> {

  /**
   * 获取RecyclerView列数
   *
   * @return 列数
   */
  @Override
  int getSpanCount();
}
