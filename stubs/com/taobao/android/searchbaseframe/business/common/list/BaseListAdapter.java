// Stands in for com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.common.list;

public class BaseListAdapter<A> extends com.taobao.android.searchbaseframe.list.AbsListAdapter<A> {
    public BaseListAdapter() {
    }

    private boolean _hasStableIds;

    public BaseListAdapter(int p0, android.app.Activity p1, com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter p2, com.taobao.android.searchbaseframe.util.ListStyle p3, com.taobao.android.searchbaseframe.widget.IWidgetHolder p4) {
    }

    protected com.taobao.android.searchbaseframe.list.WidgetViewHolder createCellViewHolder(Object p0) {
        return null;
    }

    protected com.taobao.android.searchbaseframe.list.WidgetViewHolder createWeexCellViewHolder(Object p0) {
        return null;
    }

    public Object getAdapterCore() {
        return null;
    }

    public com.taobao.android.searchbaseframe.widget.IWidget getCore() {
        return null;
    }

    public Object getItemCount() {
        return null;
    }

    public Object getItemData(int p0) {
        return null;
    }

    public long getItemId(int p0) {
        return 0L;
    }

    protected com.taobao.android.searchbaseframe.list.WidgetViewHolder onCreateMuiseViewHolder(Object p0) {
        return null;
    }

    protected com.taobao.android.searchbaseframe.list.WidgetViewHolder onCreateWeexViewHolder(Object p0) {
        return null;
    }

    public void setHasStableIds(boolean p0) {
        _hasStableIds = p0;
    }
}
