// Stands in for com.taobao.android.searchbaseframe.business.recommend.page.IRcmdPagePresenter of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.recommend.page;

public class IRcmdPagePresenter {
    public IRcmdPagePresenter() {
    }
}
