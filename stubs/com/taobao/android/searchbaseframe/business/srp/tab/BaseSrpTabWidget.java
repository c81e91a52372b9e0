// Stands in for com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabWidget of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.tab;

public class BaseSrpTabWidget {
    public BaseSrpTabWidget() {
    }

    public BaseSrpTabWidget(android.app.Activity p0, Object p1, Object p2, android.view.ViewGroup p3, Object p4) {
    }
}
