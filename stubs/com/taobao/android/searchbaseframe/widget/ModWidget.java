// Stands in for com.taobao.android.searchbaseframe.widget.ModWidget of the search base frame, which the first commit
// uses but does not hold: a widget that shows one module's data (BEAN) in a root view (ROOT_VIEW).
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.mod.ExposureAwareMod;

public class ModWidget<BEAN, ROOT_VIEW> extends BaseWidget implements ITypedWidget, ExposureAwareMod {
    private BEAN mBean;

    public ModWidget() {
    }

    public ModWidget(Activity activity, Object parent, Object model, ViewGroup container, ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @SuppressWarnings("unchecked")
    public void bindWithData(Object data) {
        mBean = (BEAN) data;
        bindData(data);
    }

    public BEAN getBean() {
        return mBean;
    }

    public String getScopeTag() {
        return getWidgetTag();
    }
}
