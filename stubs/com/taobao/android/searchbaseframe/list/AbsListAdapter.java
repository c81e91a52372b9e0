// Stands in for com.taobao.android.searchbaseframe.list.AbsListAdapter of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.list;

public class AbsListAdapter<A> {
    public AbsListAdapter() {
    }

    private com.taobao.android.searchbaseframe.util.ListStyle _listStyle;

    public com.taobao.android.searchbaseframe.util.ListStyle getListStyle() {
        return _listStyle;
    }

    public void setListStyle(com.taobao.android.searchbaseframe.util.ListStyle p0) {
        _listStyle = p0;
    }
}
