// Stands in for com.taobao.android.searchbaseframe.widget.ITypedWidget of the search base frame.
package com.taobao.android.searchbaseframe.widget;

public interface ITypedWidget {

    default String getType() {
        return null;
    }
}
