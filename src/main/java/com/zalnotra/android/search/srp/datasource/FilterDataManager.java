/*
 * Starts a network load of filter data for a search results filter view and tracks whether one is
 * in flight. loadFilter shows the view's loading state, raises the loading flag, builds a
 * FilterSearchNetRequest, a FilterItemAssociationConverter and a FilterLoadCallback, and hands all
 * three to one b_2 object before calling execute. The callback clears the flag again.
 */
package com.zalnotra.android.search.srp.datasource;

import com.zalnotra.android.search.srp.filter.LasSrpFilterView;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;

public final class FilterDataManager {
  private static FilterDataManager instance;
  /**
   * Read by isLoading and cleared by FilterLoadCallback. It is volatile so that a write on one
   * thread is seen by readers on others.
   */
  volatile boolean loading;

  public final void loadFilter(LasSrpFilterView filterView, SearchParamImpl searchParam) {
    if (filterView != null) {
      filterView.showLoading();
    }
    loading = true;

    SCore sCore = com.ali.ha.fulltrace.d_2.a;
    FilterSearchNetRequest request = new FilterSearchNetRequest(sCore, searchParam);
    FilterItemAssociationConverter converter = new FilterItemAssociationConverter();
    FilterLoadCallback callback = new FilterLoadCallback(this, filterView);
    com.taobao.android.searchbaseframe.net.b_2<Object> load =
            new com.taobao.android.searchbaseframe.net.b_2<Object>(sCore, converter, request, callback);

    load.execute();
  }

  public static FilterDataManager getInstance() {
    // The object is created on the first call, and later calls return that same object.
    if (instance == null) {
      instance = new FilterDataManager();
    }
    return instance;
  }

  public final boolean isLoading() {
    return this.loading;
  }

}
