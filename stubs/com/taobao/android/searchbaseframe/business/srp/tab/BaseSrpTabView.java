package com.taobao.android.searchbaseframe.business.srp.tab;

// Stands in for com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabView of the search base frame, which the first commit uses but does not hold.
public class BaseSrpTabView {
    public BaseSrpTabView() {
    }

    public static class CustomTabHolder {
    }
}
