/*
 * Callbacks the search repository and its response callback use to drive the search screen's
 * searching, result, empty and refresh states.
 */
package com.zalnotra.msg.ui.search;

import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;

import java.util.List;

public interface SearchView {
    void refreshDataView(List<SearchMessageDTO> dataList, boolean needShowMore);

    void showEmptyView(String keyword);

    void showSearchingView(String searchKey);

    void stopRefreshing();
}
