/*
 * Contract for the presenter paired with FilterView under SrpFilterWidget. User actions on
 * filters, search params and the panel's lifecycle are reported through it, and freshly loaded
 * filter data is pushed in from outside.
 */
package com.zalnotra.android.search.srp.filter;

import com.zalnotra.android.search.srp.filter.bean.FilterBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface FilterPresenter extends IPresenter<FilterView, SrpFilterWidget> {

    void onKeywordChanged( String keyword);

    void onDismiss();

    void onFilterReset();

    void onApplyFilter();

    void onBackPressed();

    void onFilterSelected(FilterBean bean);

    void onFilterCleared();

    void onSearchParamChanged(String key, String value);

    /** Filter data loaded for the panel: the panel shows it. */
    void updateFilterData(FilterBean bean);

}
