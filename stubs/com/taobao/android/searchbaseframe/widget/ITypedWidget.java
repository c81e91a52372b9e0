// Stands in for com.taobao.android.searchbaseframe.widget.ITypedWidget of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public interface ITypedWidget {

    default String getType() {
        return null;
    }
}
