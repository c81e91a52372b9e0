// Stands in for com.taobao.android.searchbaseframe.datasource.CellExposureListener of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource;

public interface CellExposureListener {

    default void onCellAppear(int p0, com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean p1, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult p2, Object p3) {
    }

    default void onCellDisappear(int p0, com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean p1, long p2, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult p3, Object p4) {
    }

    default void onCellExposeEnd(int p0, com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean p1, long p2, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult p3, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource p4) {
    }

    default void onCellExposeStart(int p0, com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean p1, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult p2, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource p3) {
    }

    default Object onExposureEnd(int p0, com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean p1, long p2, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult p3, Object p4) {
        return null;
    }

    default Object onExposureStart(int p0, com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean p1, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult p2, Object p3) {
        return null;
    }
}
