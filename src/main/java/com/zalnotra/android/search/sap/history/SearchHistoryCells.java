/*
 * Holds the shared cell factory for history beans that SearchHistoryAdapter passes to its parent
 * constructor.
 */
package com.zalnotra.android.search.sap.history;

import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;
import com.taobao.android.searchbaseframe.list.CellFactory;

public final class SearchHistoryCells {

    public static final CellFactory<SearchHistoryBean> cellFactory = new CellFactory<>(com.ali.ha.fulltrace.d_2.a);

}
