// Stands in for com.taobao.android.searchbaseframe.business.srp.tab.TabPresenterImpl of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.tab;

public class TabPresenterImpl {
    public TabPresenterImpl() {
    }
}
