package com.taobao.android.searchbaseframe.business.srp.widget;

// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter of the search base frame, which the first commit uses but does not hold.
public class WidgetModelAdapter<A> {
    public WidgetModelAdapter() {
    }

    public WidgetModelAdapter(Object p0, Object p1) {
    }

    public Object getCurrentDatasource() {
        return null;
    }

    public com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource getInitDatasource() {
        return null;
    }

    public Object getModelCreator() {
        return null;
    }

    public Object getPageModel() {
        return null;
    }

    public Object getScopeDatasource() {
        return null;
    }

    public Object isActive() {
        return null;
    }

    public boolean isHeaderEnabled() {
        return false;
    }

    public boolean isShowSearchBar() {
        return false;
    }

    public boolean isSingleTab() {
        return false;
    }

    public void isStickySearchBar() {
    }

    public boolean isTabHidden() {
        return false;
    }
}
