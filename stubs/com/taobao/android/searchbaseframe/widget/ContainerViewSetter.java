package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.ContainerViewSetter of the search base frame, which the first commit uses but does not hold.
public class ContainerViewSetter {
    public ContainerViewSetter() {
    }

    public ContainerViewSetter(android.view.ViewGroup p0) {
    }
}
