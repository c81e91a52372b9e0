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
    /** The activity the view is made in (set before createView). */
    protected android.content.Context mContext;

    public BaseWidgetView() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object createView(Activity activity, ViewGroup parent) {
        if (root == null) {
            root = (ROOT) onCreateView(activity, parent);
        }
        if (root == null) {
            root = (ROOT) createRootView(activity, parent);
        }
        return root;
    }

    /** Builds the root view; subclasses declare it as their ROOT type (some as Object). */
    public Object onCreateView(Activity activity, ViewGroup parent) {
        return null;
    }

    public Object createRootView(Activity activity, ViewGroup parent) {
        return null;
    }

    public void setContext(android.content.Context context) {
        mContext = context;
    }

    /** Keeps a root made by a subclass's own createView. */
    @SuppressWarnings("unchecked")
    public void setRootView(Object view) {
        if (root == null) {
            root = (ROOT) view;
        }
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

    /** The core's configuration. */
    public com.taobao.android.searchbaseframe.config.SearchFrameConfig getConfig() {
        SCore c = core;
        if (c == null && presenter instanceof BaseWidgetPresenter) {
            c = ((BaseWidgetPresenter<?, ?>) presenter).getCore();
        }
        return c != null ? c.g() : null;
    }

    public void onRelease() {
    }

    @Override
    public void destroy() {
        onRelease();
    }
}
