package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter of the search base frame, which the first commit uses but does not hold.
public class BaseWidgetPresenter<A, B> {
    public BaseWidgetPresenter() {
    }

    public void attach(com.taobao.android.searchbaseframe.widget.IView p0, com.taobao.android.searchbaseframe.widget.BaseWidget p1, com.taobao.android.searchbaseframe.SCore p2) {
    }

    public Object core() {
        return null;
    }

    public void destroy() {
    }

    public Object getCore() {
        return null;
    }

    public A getIView() {
        return null;
    }

    public Object getPresenterCore() {
        return null;
    }

    public Object getSCore() {
        return null;
    }

    public B getWidget() {
        return null;
    }

    public void init() {
    }
}
