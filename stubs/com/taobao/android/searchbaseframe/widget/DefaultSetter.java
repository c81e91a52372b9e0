// Stands in for com.taobao.android.searchbaseframe.widget.DefaultSetter of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public class DefaultSetter implements com.taobao.android.searchbaseframe.widget.ViewSetter {
    public DefaultSetter() {
    }
}
