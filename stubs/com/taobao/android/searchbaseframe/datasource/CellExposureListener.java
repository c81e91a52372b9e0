// Stands in for com.taobao.android.searchbaseframe.datasource.CellExposureListener of the search base frame: told
// when a cell of the result list comes into view and when it leaves it (after how many ms). The list calls
// onCellAppear/onCellDisappear; they run onCellExposed/onTypedBeanExposed, the names the listeners override.
package com.taobao.android.searchbaseframe.datasource;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

public interface CellExposureListener {

    default void onCellAppear(int index, BaseCellBean cell, BaseSearchResult result, Object datasource) {
        onCellExposed(index, cell, result,
                datasource instanceof BaseSearchDatasource ? (BaseSearchDatasource) datasource : null);
    }

    default void onCellDisappear(int index, BaseCellBean cell, long time, BaseSearchResult result, Object datasource) {
        onTypedBeanExposed(index, cell, time, result,
                datasource instanceof BaseSearchDatasource ? (BaseSearchDatasource) datasource : null);
    }

    default void onCellExposeEnd(int index, BaseTypedBean cell, long time, BaseSearchResult result,
                                 BaseSearchDatasource datasource) {
        onTypedBeanExposed(index, cell, time, result, datasource);
    }

    default void onCellExposeStart(int index, BaseCellBean cell, BaseSearchResult result, BaseSearchDatasource datasource) {
        onCellExposed(index, cell, result, datasource);
    }

    /** A cell came into view. */
    default void onCellExposed(int index, BaseCellBean cell, BaseSearchResult result, BaseSearchDatasource datasource) {
    }

    /** A cell left the view after the given time (ms) in it. */
    default void onTypedBeanExposed(int index, BaseTypedBean cell, long time, BaseSearchResult result,
                                    BaseSearchDatasource datasource) {
    }

    default Object onExposureEnd(int p0, BaseCellBean p1, long p2, BaseSearchResult p3, Object p4) {
        return null;
    }

    default Object onExposureStart(int p0, BaseCellBean p1, BaseSearchResult p2, Object p3) {
        return null;
    }
}
