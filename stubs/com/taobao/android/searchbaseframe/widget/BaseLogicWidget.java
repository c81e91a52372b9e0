// Stands in for com.taobao.android.searchbaseframe.widget.BaseLogicWidget of the search base frame: a widget with
// logic only (no view), living in a parent widget's tree; onComponentDestroy is called when it is destroyed.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;

public class BaseLogicWidget extends BaseWidget {
    public BaseLogicWidget(Activity activity, Object parent) {
        super(activity, parent, null, null, null);
    }

    protected void onComponentDestroy() {
    }

    @Override
    protected void R() {
        onComponentDestroy();
    }
}
