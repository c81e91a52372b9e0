package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.IPresenter of the search base frame, which the first commit uses but does not hold.
public interface IPresenter<A, B> {

    default Object destroy() {
        return null;
    }
}
