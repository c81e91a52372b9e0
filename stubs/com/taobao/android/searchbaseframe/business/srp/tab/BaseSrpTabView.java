// Stands in for com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabView of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.tab;

public class BaseSrpTabView {
    public BaseSrpTabView() {
    }

    public static class CustomTabHolder {
    }
}
