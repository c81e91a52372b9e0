package com.taobao.android.searchbaseframe.business.srp.widget;

// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.IWidgetModelCreator of the search base frame, which the first commit uses but does not hold.
public class IWidgetModelCreator {
    public IWidgetModelCreator() {
    }

    public Object a(String p0) {
        return null;
    }
}
