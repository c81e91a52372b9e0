// Stands in for com.taobao.android.searchbaseframe.datasource.b_2 of the search base frame: the short-named cell
// listener: b when a cell comes into view, d when it leaves it (CellExposureListener's onCellExposed and
// onTypedBeanExposed under their short names).
package com.taobao.android.searchbaseframe.datasource;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

public interface b_2 extends CellExposureListener {
    void b(int index, BaseCellBean cell, BaseSearchResult result, BaseSearchDatasource datasource);

    void d(int index, BaseTypedBean cell, long time, BaseSearchResult result, BaseSearchDatasource datasource);

    @Override
    default void onCellExposed(int index, BaseCellBean cell, BaseSearchResult result, BaseSearchDatasource datasource) {
        b(index, cell, result, datasource);
    }

    @Override
    default void onTypedBeanExposed(int index, BaseTypedBean cell, long time, BaseSearchResult result,
                                    BaseSearchDatasource datasource) {
        d(index, cell, time, result, datasource);
    }
}
