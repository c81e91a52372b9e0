/*
 * Implements the datasource listener interface with empty cell and page callbacks, so every event
 * it receives is ignored. It behaves the same as EmptyDatasourceListener, and NoOpListenerFactory
 * creates its instances.
 */
package com.zalnotra.android.search.inshop;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

final class NoOpDatasourceListener implements com.taobao.android.searchbaseframe.datasource.b_2 {

    @Override
    public void b(int index, BaseCellBean cell, BaseSearchResult result, BaseSearchDatasource datasource) {
        // NoOp
    }

    @Override
    public void d(int pageNo, BaseTypedBean t, long heapSize, BaseSearchResult result, BaseSearchDatasource datasource) {
        // NoOp
    }

}
