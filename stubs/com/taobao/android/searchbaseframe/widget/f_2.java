// Stands in for com.taobao.android.searchbaseframe.widget.f_2 of the search base frame (the short-named module
// widget): its presenter comes from h0, its view from i0, its name from C; c(data) hands it new data.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.ViewGroup;

public class f_2<BEAN> extends BaseModWidget<Object, android.view.View> {
    public f_2() {
    }

    public f_2(Activity activity, Object parent, Object model, ViewGroup container, ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    protected IPresenter makePresenter() {
        IPresenter p = h0();
        return p != null ? p : createPresenter();
    }

    @Override
    protected IView makeView() {
        IView v = i0();
        return v != null ? v : createView();
    }

    @Override
    protected String getWidgetName() {
        String name = C();
        return name != null ? name : super.getWidgetName();
    }

    protected String C() {
        return null;
    }

    /** New data for the widget (what bindWithData hands over); keeps it as the widget's bean. */
    public void c(BEAN data) {
        super.bindWithData(data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindWithData(Object data) {
        c((BEAN) data);
    }

    /** The widget's root view, made when first asked. */
    protected android.view.View g0() {
        ensureView();
        return getView();
    }

    protected IPresenter h0() {
        return null;
    }

    protected IView i0() {
        return null;
    }
}
