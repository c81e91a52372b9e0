// Stands in for com.taobao.android.searchbaseframe.widget.e_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public interface e_2 {

    default void A() {
    }
}
