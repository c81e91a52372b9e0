package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.ChildPageWidget of the search base frame, which the first commit uses but does not hold.
public class ChildPageWidget {
    public ChildPageWidget() {
    }

    public android.view.View getView() {
        return null;
    }
}
