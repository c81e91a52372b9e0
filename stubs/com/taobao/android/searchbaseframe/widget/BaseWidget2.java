// Stands in for com.taobao.android.searchbaseframe.widget.BaseWidget2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public class BaseWidget2<A, B> {
    public BaseWidget2() {
    }

    public Object m() {
        return null;
    }
}
