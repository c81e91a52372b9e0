// Stands in for com.taobao.android.searchbaseframe.widget.BaseWidgetView of the search base frame, which the first
// commit uses but does not hold: makes the root view once (subclasses build it in onCreateView or createRootView)
// and keeps it and the presenter.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.SCore;

public class BaseWidgetView<ROOT, PRESENTER> implements IView<ROOT, PRESENTER> {
    private ROOT root;
    private PRESENTER presenter;
    private SCore core;

    public BaseWidgetView() {
    }

    @Override
    public ROOT createView(Activity activity, ViewGroup parent) {
        if (root == null) {
            root = onCreateView(activity, parent);
        }
        if (root == null) {
            root = createRootView(activity, parent);
        }
        return root;
    }

    public ROOT onCreateView(Activity activity, ViewGroup parent) {
        return null;
    }

    public ROOT createRootView(Activity activity, ViewGroup parent) {
        return null;
    }

    @Override
    public ROOT getView() {
        return root;
    }

    @Override
    public void setPresenter(PRESENTER presenter) {
        this.presenter = presenter;
    }

    @Override
    public PRESENTER getPresenter() {
        return presenter;
    }

    public void setCore(SCore core) {
        this.core = core;
    }

    public SCore getCore() {
        return core;
    }

    public SCore getViewCore() {
        return core;
    }

    public void onRelease() {
    }

    @Override
    public void destroy() {
        onRelease();
    }
}
