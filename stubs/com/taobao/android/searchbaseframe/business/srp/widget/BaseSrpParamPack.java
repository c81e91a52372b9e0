// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack of the search base frame:
// what a widget creator needs (activity, parent, model, and where and how the new widget's view goes).
package com.taobao.android.searchbaseframe.business.srp.widget;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpParamPack {
    public Activity activity;
    public IWidgetHolder parent;
    public WidgetModelAdapter modelAdapter;
    public ViewGroup container;
    public ViewSetter setter;

    public BaseSrpParamPack() {
    }

    public BaseSrpParamPack(Activity activity, IWidgetHolder parent, WidgetModelAdapter modelAdapter) {
        this.activity = activity;
        this.parent = parent;
        this.modelAdapter = modelAdapter;
    }

    public BaseSrpParamPack(Activity activity, IWidgetHolder parent, WidgetModelAdapter modelAdapter, ViewGroup container,
                            ViewSetter setter) {
        this(activity, parent, modelAdapter);
        this.container = container;
        this.setter = setter;
    }
}
