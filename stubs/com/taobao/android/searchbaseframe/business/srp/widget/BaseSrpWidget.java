package com.taobao.android.searchbaseframe.business.srp.widget;

// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget of the search base frame, which the first commit uses but does not hold.
public class BaseSrpWidget<A, B, C> {
    public BaseSrpWidget() {
    }

    public BaseSrpWidget(android.app.Activity p0, com.taobao.android.searchbaseframe.widget.IWidgetHolder p1, com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter p2, android.view.ViewGroup p3, com.taobao.android.searchbaseframe.widget.ViewSetter p4) {
    }

    protected String C() {
        return null;
    }

    protected void S() {
    }

    protected com.taobao.android.searchbaseframe.widget.IPresenter createIPresenter() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IView createIView() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IPresenter createPresenter() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IView createRootView() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IView createView() {
        return null;
    }

    public void ensureView() {
    }

    public Object getActivity() {
        return null;
    }

    public Object getContainerView() {
        return null;
    }

    public Object getCore() {
        return null;
    }

    public com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack getCreatorParam() {
        return null;
    }

    public Object getIView() {
        return null;
    }

    public java.util.ArrayList getListHeaderTops() {
        return null;
    }

    protected String getLogTag() {
        return null;
    }

    public com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter getModel() {
        return null;
    }

    public Object getParent() {
        return null;
    }

    public Object getPresenter() {
        return null;
    }

    public String getScopeTag() {
        return null;
    }

    public android.view.View getStickyMaskView() {
        return null;
    }

    protected String getTagName() {
        return null;
    }

    public boolean getView() {
        return false;
    }

    public Object getWidgetCore() {
        return null;
    }

    protected String getWidgetName() {
        return null;
    }

    protected String getWidgetTag() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IPresenter h0() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IView i0() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IPresenter onCreatePresenter() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IView onCreateView() {
        return null;
    }

    public void onDataRefresh(Object p0) {
    }

    public void onRefreshData(Object p0) {
    }

    public void postEvent(Object p0) {
    }

    public void postScopeEvent(Object p0) {
    }
}
