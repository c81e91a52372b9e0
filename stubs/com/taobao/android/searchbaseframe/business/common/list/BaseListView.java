package com.taobao.android.searchbaseframe.business.common.list;

// Stands in for com.taobao.android.searchbaseframe.business.common.list.BaseListView of the search base frame, which the first commit uses but does not hold.
public class BaseListView<A, B> {
    public BaseListView() {
    }

    private com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView _upRecyclerView;

    public static class DefaultListStyleProvider {
    }
    public static class ListStyleProvider {
    }

    protected void applyListStyle(com.taobao.android.searchbaseframe.util.ListStyle p0) {
    }

    public Object core() {
        return null;
    }

    protected Object createItemDecoration(int p0) {
        return null;
    }

    public Object createView(android.app.Activity p0, android.view.ViewGroup p1) {
        return null;
    }

    public Object getCore() {
        return null;
    }

    public Object getPresenter() {
        return null;
    }

    public void getRecyclerView() {
    }

    public Object getViewCore() {
        return null;
    }

    protected int getWaterfallGap() {
        return 0;
    }

    public void initListView(com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView p0, android.app.Activity p1, android.view.ViewGroup p2) {
    }

    public void initRecyclerView(com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView p0, android.app.Activity p1, android.view.ViewGroup p2) {
    }

    public Object onCreateView(android.app.Activity p0, android.view.ViewGroup p1) {
        return null;
    }

    protected void onListStyleChanged(com.taobao.android.searchbaseframe.util.ListStyle p0) {
    }

    protected void setupRecyclerView(com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView p0) {
        _upRecyclerView = p0;
    }
}
