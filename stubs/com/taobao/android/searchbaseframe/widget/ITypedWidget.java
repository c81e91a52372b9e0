package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.ITypedWidget of the search base frame, which the first commit uses but does not hold.
public class ITypedWidget {
    public ITypedWidget() {
    }

    public Object getType() {
        return null;
    }
}
