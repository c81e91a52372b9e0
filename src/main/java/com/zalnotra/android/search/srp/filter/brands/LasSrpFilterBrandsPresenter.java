/*
 * Presenter contract for the brands panel; its one added method lets the widget push a parsed
 * single-type filter group down to the view.
 */
package com.zalnotra.android.search.srp.filter.brands;

import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface LasSrpFilterBrandsPresenter extends IPresenter<LasSrpFilterBrandsView, LasSrpFilterBrandsWidget> {
  void setFilterGroup(SingleFilterGroupBean bean);
}
