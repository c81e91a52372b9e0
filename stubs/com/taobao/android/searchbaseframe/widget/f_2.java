// Stands in for com.taobao.android.searchbaseframe.widget.f_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public class f_2 {
    public f_2() {
    }

    public f_2(android.app.Activity p0, Object p1, Object p2, android.view.ViewGroup p3, com.taobao.android.searchbaseframe.widget.ViewSetter p4) {
    }

    protected String C() {
        return null;
    }

    public void c(Object p0) {
    }

    public android.app.Activity getActivity() {
        return null;
    }

    public android.app.Activity getIView() {
        return null;
    }

    public android.app.Activity getModel() {
        return null;
    }

    public Object getPresenter() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IPresenter h0() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IView i0() {
        return null;
    }
}
