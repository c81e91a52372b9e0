// Stands in for com.taobao.android.searchbaseframe.business.srp.tab.TabPresenter of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.tab;

public class TabPresenter {
    public TabPresenter() {
    }
}
