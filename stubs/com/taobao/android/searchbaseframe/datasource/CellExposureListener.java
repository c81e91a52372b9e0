package com.taobao.android.searchbaseframe.datasource;

// Stands in for com.taobao.android.searchbaseframe.datasource.CellExposureListener of the search base frame, which the first commit uses but does not hold.
public interface CellExposureListener {

    default void onCellExposeEnd(int p0, com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean p1, long p2, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult p3, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource p4) {
    }

    default void onCellExposeStart(int p0, com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean p1, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult p2, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource p3) {
    }
}
