/*
 * Presenter contract for the size filter: bindContainer loads a filter container into the view,
 * and applyFilter turns an option pick into a new search.
 */
package com.zalnotra.android.search.srp.filter.size;

import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.filter.bean.SizeFilterContainerBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface LasSrpFilterSizePresenter extends IPresenter<LasSrpFilterSizeView, LasSrpFilterSizeWidget> {
  void bindContainer(SizeFilterContainerBean filterContainerBean);
  void applyFilter(FilterItemKVBean value);
}
