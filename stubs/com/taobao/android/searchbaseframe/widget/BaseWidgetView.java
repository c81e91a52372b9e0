package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.BaseWidgetView of the search base frame, which the first commit uses but does not hold.
public class BaseWidgetView<A, B> {
    public BaseWidgetView() {
    }

    public Object createRootView(android.app.Activity p0, android.view.ViewGroup p1) {
        return null;
    }

    public Object createView(android.app.Activity p0, android.view.ViewGroup p1) {
        return null;
    }

    public Object getConfig() {
        return null;
    }

    public Object getCore() {
        return null;
    }

    public B getPresenter() {
        return null;
    }

    public A getView() {
        return null;
    }

    public Object getViewCore() {
        return null;
    }

    public android.widget.FrameLayout onCreateView(android.app.Activity p0, android.view.ViewGroup p1) {
        return null;
    }

    public void onRelease() {
    }

    public void onTabSelected(Object p0) {
    }

    public void onTabUnselected(Object p0) {
    }
}
