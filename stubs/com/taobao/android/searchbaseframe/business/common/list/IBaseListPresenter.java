// Stands in for com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.common.list;

public interface IBaseListPresenter<A, B> {

    default Object getDatasource() {
        return null;
    }

    default int getSpanCount() {
        return 0;
    }

    default void onPause() {
    }

    default void onResume() {
    }
}
