package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.IWidgetHolder of the search base frame, which the first commit uses but does not hold.
public interface IWidgetHolder {

    default com.taobao.android.searchbaseframe.SCore getCore() {
        return null;
    }
}
