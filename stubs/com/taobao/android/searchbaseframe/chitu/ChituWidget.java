// Stands in for com.taobao.android.searchbaseframe.chitu.ChituWidget of the search base frame.
package com.taobao.android.searchbaseframe.chitu;

public class ChituWidget {
    public ChituWidget() {
    }

    public ChituWidget(Object p0, Object p1, Object p2) {
    }
}
