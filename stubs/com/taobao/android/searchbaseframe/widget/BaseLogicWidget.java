// Stands in for com.taobao.android.searchbaseframe.widget.BaseLogicWidget of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public class BaseLogicWidget {
    public BaseLogicWidget() {
    }
}
