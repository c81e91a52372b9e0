package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.ITypedWidget of the search base frame, which the first commit uses but does not hold.
public interface ITypedWidget {

    default String getType() {
        return null;
    }
}
