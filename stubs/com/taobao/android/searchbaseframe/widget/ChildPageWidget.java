// Stands in for com.taobao.android.searchbaseframe.widget.ChildPageWidget of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public class ChildPageWidget extends com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget {
    public ChildPageWidget() {
    }
}
