// Stands in for com.taobao.android.searchbaseframe.widget.b_2 of the search base frame (the short-named view
// base): its root view (ROOT) is made once by i0, subclasses' builder; i1 is the core it runs in.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.SCore;

public class b_2<ROOT, PRESENTER> extends BaseWidgetView<ROOT, PRESENTER> {
    /** The activity the view is made in. */
    protected Activity c;

    public b_2() {
    }

    /** Builds the root view. */
    public Object i0(Activity activity, ViewGroup parent) {
        return i0((android.content.Context) activity, parent);
    }

    /** Builds the root view from a context (the activity). */
    public Object i0(android.content.Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public Object onCreateView(Activity activity, ViewGroup parent) {
        c = activity;
        return i0(activity, parent);
    }

    /** The core: the one set on the view, else the presenter's. */
    public SCore i1() {
        SCore core = getCore();
        if (core == null && getPresenter() instanceof BaseWidgetPresenter) {
            core = ((BaseWidgetPresenter<?, ?>) getPresenter()).getCore();
        }
        return core;
    }
}
