// Stands in for com.taobao.android.searchbaseframe.widget.e_2 of the search base frame (the short-named destroyable
// widget): A() destroys the widget (every BaseWidget is one).
package com.taobao.android.searchbaseframe.widget;

public interface e_2 {

    default void A() {
    }
}
