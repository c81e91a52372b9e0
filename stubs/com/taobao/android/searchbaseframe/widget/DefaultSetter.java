// Stands in for com.taobao.android.searchbaseframe.widget.DefaultSetter of the search base frame.
package com.taobao.android.searchbaseframe.widget;

public class DefaultSetter implements com.taobao.android.searchbaseframe.widget.ViewSetter {
    public DefaultSetter() {
    }
}
