/*
 * Callback for a tap on a sort bar item, receiving the item view, its original name, its widget
 * config and the current search result.
 */
package com.zalnotra.android.search.similar.view;

import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarConfigBean;

public interface SortBarClickListener {
    void onSortBarClicked(SortBarItemView sortBarItemView, String originName, LasSrpSortBarConfigBean.Widget lable, LasSearchResult lasSearchResult);
}
