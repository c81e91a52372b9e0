/*
 * Presenter contract for the top-filter bar. The view reports each chip tap with the chip view,
 * its bean and the inverse of the chip's current selection.
 */
package com.zalnotra.android.search.srp.topfilter;

import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface TopFilterPresenter extends IPresenter<TopFilterView, TopFilterWidget> {

    void onOptionClick(FilterItemView filterItemView, TopFilterItemBean itemBean, boolean isChecked);

}
