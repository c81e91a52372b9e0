package com.taobao.android.searchbaseframe.business.srp.widget;

// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.PageModel of the search base frame, which the first commit uses but does not hold.
public class PageModel<A> {
    public PageModel() {
    }

    public PageModel(Object p0, Object p1) {
    }

    public Object getConfig(String p0) {
        return null;
    }

    public Object getCurrentDatasource() {
        return null;
    }

    public com.taobao.android.searchbaseframe.track.FirstScreenPerfMeasureEvent getFirstScreenPerfMeasureEvent() {
        return null;
    }

    public Object getInitDatasource() {
        return null;
    }

    public Object getPageConfig(String p0) {
        return null;
    }

    public void tryFireFirstScreenPerfMeasureEvent() {
    }
}
