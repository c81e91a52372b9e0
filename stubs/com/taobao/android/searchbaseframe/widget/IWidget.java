package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.IWidget of the search base frame, which the first commit uses but does not hold.
public class IWidget {
    public IWidget() {
    }

    public static class WidgetVisitor {
    }

    public void ensureView() {
    }

    public void getView() {
    }

    public void onDataRefresh(com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean p0) {
    }
}
