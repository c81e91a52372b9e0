/*
 * View contract for the brands panel: the view receives the filter group to show and is told when
 * to release its list.
 */
package com.zalnotra.android.search.srp.filter.brands;

import android.view.ViewGroup;

import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.IView;

public interface LasSrpFilterBrandsView extends IView<ViewGroup, LasSrpFilterBrandsPresenter> {
  void setFilterGroup(SingleFilterGroupBean bean);
  void destroy();
}
