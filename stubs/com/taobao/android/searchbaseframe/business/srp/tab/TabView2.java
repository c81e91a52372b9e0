// Stands in for com.taobao.android.searchbaseframe.business.srp.tab.TabView2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.tab;

public class TabView2 {
    public TabView2() {
    }
}
