/*
 * Contract the single filter widget uses to hand a filter group to its presenter for binding and
 * tracking.
 */
package com.zalnotra.android.search.srp.filter.single;

import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface SingleFilterPresenter extends IPresenter<SingleFilterView, SingleFilterWidget> {
    public void bindFilter(SingleFilterGroupBean singleFilterGroupBean);
}
