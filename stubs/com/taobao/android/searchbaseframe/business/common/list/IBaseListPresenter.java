// Stands in for com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter of the search base frame.
package com.taobao.android.searchbaseframe.business.common.list;

public interface IBaseListPresenter<A, B> extends com.taobao.android.searchbaseframe.widget.IPresenter {

    default com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource getDatasource() {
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
