/*
 * Calls the single filter presenter makes on its view: bind a group, set it inactive, report
 * whether it is folded, and release it on destroy.
 */
package com.zalnotra.android.search.srp.filter.single;

import android.view.ViewGroup;

import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.IView;

public interface SingleFilterView extends IView<ViewGroup, SingleFilterPresenter> {

    void setAllInactive();

    void bindFilter(SingleFilterGroupBean bindData);

    void destroy();

    boolean isFolded();
}
