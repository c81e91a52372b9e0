// Stands in for com.taobao.android.searchbaseframe.widget.BaseWidget2 of the search base frame: a widget without a
// separate view/presenter that builds its own root view (createRootView), is told when it exists (onViewCreated),
// shows data of type BEAN and is modelled by a WidgetModelAdapter.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;

public abstract class BaseWidget2<VIEW extends View, BEAN> extends BaseWidget {
    public BaseWidget2(Activity activity, Object parent, Object model, ViewGroup container, ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    protected abstract VIEW createRootView();

    protected void onViewCreated() {
    }

    protected void onComponentDestroy() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public VIEW getView() {
        return (VIEW) super.getView();
    }

    @Override
    public WidgetModelAdapter getModel() {
        return (WidgetModelAdapter) super.getModel();
    }

    @Override
    protected View createOwnView() {
        return createRootView();
    }

    @Override
    protected void onOwnViewCreated() {
        onViewCreated();
    }

    @Override
    protected void R() {
        onComponentDestroy();
    }
}
