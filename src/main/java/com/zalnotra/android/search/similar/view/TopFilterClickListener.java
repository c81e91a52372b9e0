/*
 * Callback for a tap on a top filter item, receiving the item view, its bean, the filterSrpOnly
 * flag, the item's current position and the current search result.
 */
package com.zalnotra.android.search.similar.view;

import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.topfilter.FilterItemView;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;

public interface TopFilterClickListener {
    void onTopFilterItemClicked(FilterItemView filterItemView, TopFilterItemBean bean, boolean filterSrpOnly, int currentPosition, LasSearchResult lasSearchResult);
}
