// Stands in for com.taobao.android.searchbaseframe.widget.j_2 of the search base frame (the short-named widget that
// builds its own view): g0 builds the root view, b0 is told when it exists, c(data) hands it data, C names it and R
// is called on destroy.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class j_2 extends BaseWidget {
    public j_2(Activity activity, Object parent, Object model, ViewGroup container, ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    protected abstract View g0();

    protected void b0() {
    }

    public void c(Object data) {
        bindData(data);
    }

    protected String C() {
        return null;
    }

    @Override
    protected String getWidgetName() {
        String name = C();
        return name != null ? name : super.getWidgetName();
    }

    @Override
    protected View createOwnView() {
        return g0();
    }

    @Override
    protected void onOwnViewCreated() {
        b0();
    }
}
