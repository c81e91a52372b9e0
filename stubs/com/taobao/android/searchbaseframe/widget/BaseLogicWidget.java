package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.BaseLogicWidget of the search base frame, which the first commit uses but does not hold.
public class BaseLogicWidget {
    public BaseLogicWidget() {
    }
}
