// Stands in for com.taobao.android.searchbaseframe.widget.a_2 of the search base frame (the short-named presenter
// base): a presenter bound to its view (VIEW) and widget (WIDGET); t0 is the core it runs in.
package com.taobao.android.searchbaseframe.widget;

import com.taobao.android.searchbaseframe.SCore;

public class a_2<VIEW, WIDGET> extends BaseWidgetPresenter<VIEW, WIDGET> {
    public a_2() {
    }

    /** The core: the one given at attach, else the widget's. */
    public SCore t0() {
        SCore core = getCore();
        if (core == null && getWidget() instanceof IWidget) {
            core = ((IWidget) getWidget()).getCore();
        }
        return core;
    }
}
