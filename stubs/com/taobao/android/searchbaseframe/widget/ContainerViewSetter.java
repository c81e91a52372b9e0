// Stands in for com.taobao.android.searchbaseframe.widget.ContainerViewSetter of the search base frame.
package com.taobao.android.searchbaseframe.widget;

public class ContainerViewSetter implements com.taobao.android.searchbaseframe.widget.ViewSetter {
    public ContainerViewSetter() {
    }

    public ContainerViewSetter(android.view.ViewGroup p0) {
    }
}
