// Stands in for com.taobao.android.searchbaseframe.business.common.list.BaseListView of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.common.list;

public class BaseListView<A, B> extends com.taobao.android.searchbaseframe.widget.BaseWidgetView<A, B> {
    public BaseListView() {
    }

    private com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView _upRecyclerView;

    public static class DefaultListStyleProvider {
    }
    public interface ListStyleProvider {
    }

    protected void applyListStyle(com.taobao.android.searchbaseframe.util.ListStyle p0) {
    }

    public com.taobao.android.searchbaseframe.SCore core() {
        return null;
    }

    protected androidx.recyclerview.widget.RecyclerView.ItemDecoration createItemDecoration(int p0) {
        return null;
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return null;
    }

    protected int getWaterfallGap() {
        return 0;
    }

    public void initListView(com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView p0, android.app.Activity p1, android.view.ViewGroup p2) {
    }

    public void initRecyclerView(com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView p0, android.app.Activity p1, android.view.ViewGroup p2) {
    }

    protected void onListStyleChanged(com.taobao.android.searchbaseframe.util.ListStyle p0) {
    }

    protected void setupRecyclerView(com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView p0) {
        _upRecyclerView = p0;
    }
}
