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
    /** The activity the view is made in (set by createView). */
    protected Activity activity;
    /** The same activity, under the name of other versions. */
    protected Activity mActivity;

    public BaseWidgetView() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object createView(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.mActivity = activity;
        return createView((android.content.Context) activity, parent);
    }

    /** Makes the root view once, in the given context (the activity). */
    @SuppressWarnings("unchecked")
    public Object createView(android.content.Context context, ViewGroup parent) {
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
            mActivity = activity;
        }
        if (root == null) {
            root = (ROOT) (activity != null ? onCreateView(activity, parent) : onCreateView(context, parent));
        }
        if (root == null) {
            root = (ROOT) createRootView(activity, parent);
        }
        if (root == null) {
            root = (ROOT) inflateView(activity, parent);
        }
        if (root == null) {
            root = (ROOT) createToolbar(context, parent);
        }
        return root;
    }

    /** Builds the root view of a bar view (the name of another version). */
    public Object createToolbar(android.content.Context context, ViewGroup parent) {
        return null;
    }

    /** Builds the root view (the name of another version). */
    public Object inflateView(Activity activity, ViewGroup parent) {
        return null;
    }

    /** Builds the root view; subclasses declare it as their ROOT type (some as Object). */
    public Object onCreateView(Activity activity, ViewGroup parent) {
        return onCreateView((android.content.Context) activity, parent);
    }

    /** Builds the root view from a context (the activity). */
    public Object onCreateView(android.content.Context context, ViewGroup parent) {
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
