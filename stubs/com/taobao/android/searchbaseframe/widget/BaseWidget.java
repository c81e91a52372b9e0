package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.BaseWidget of the search base frame, which the first commit uses but does not hold.
public class BaseWidget {
    public BaseWidget() {
    }

    private Object _data;

    public BaseWidget(android.app.Activity p0, Object p1, Object p2, android.view.ViewGroup p3, com.taobao.android.searchbaseframe.widget.ViewSetter p4) {
    }

    public void bindData(Object p0) {
    }

    protected com.taobao.android.searchbaseframe.widget.IPresenter createPresenter() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IView createView() {
        return null;
    }

    public Object getActivity() {
        return null;
    }

    public Object getIView() {
        return null;
    }

    public Object getPresenter() {
        return null;
    }

    protected String getWidgetName() {
        return null;
    }

    protected String getWidgetTag() {
        return null;
    }

    public void setData(Object p0) {
        _data = p0;
    }
}
