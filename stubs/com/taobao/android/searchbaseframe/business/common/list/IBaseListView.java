// Stands in for com.taobao.android.searchbaseframe.business.common.list.IBaseListView of the search base frame.
package com.taobao.android.searchbaseframe.business.common.list;

public interface IBaseListView<A, B> extends com.taobao.android.searchbaseframe.widget.IView<A, B> {

    default Object collectVisibleCells(int p0, int p1, androidx.collection.SparseArrayCompat p2) {
        return null;
    }

    default Object findVisibleCells(int p0, androidx.collection.SparseArrayCompat p1) {
        return null;
    }

    default Object findVisiblePositions(int p0, androidx.collection.SparseArrayCompat p1) {
        return null;
    }

    default androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return null;
    }

    default Object setLayoutStyle(com.taobao.android.searchbaseframe.util.ListStyle p0) {
        return null;
    }

    /** Redraws every cell of the list. */
    default void notifyDataSetChanged() {
        androidx.recyclerview.widget.RecyclerView list = getRecyclerView();
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }
}
