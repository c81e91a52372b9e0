package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.IView of the search base frame, which the first commit uses but does not hold.
public interface IView<A, B> {

    default A getView() {
        return null;
    }
}
