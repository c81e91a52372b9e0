// Stand-in for the search base frame's module widget implementation (behind the ModWidget interface): a widget that
// shows one module's data (BEAN) in a root view (ROOT_VIEW).
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.mod.ExposureAwareMod;

public class BaseModWidget<BEAN, ROOT_VIEW extends View> extends BaseWidget
        implements ModWidget, ITypedWidget, ExposureAwareMod {
    private BEAN mBean;

    public BaseModWidget() {
    }

    public BaseModWidget(Activity activity, Object parent, Object model, ViewGroup container, ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindWithData(Object data) {
        mBean = (BEAN) data;
        bindData(data);
    }

    @Override
    public BEAN getBean() {
        return mBean;
    }

    @Override
    public String getScopeTag() {
        return getWidgetTag();
    }
}
