package com.taobao.android.searchbaseframe.business.recommend.page;

// Stands in for com.taobao.android.searchbaseframe.business.recommend.page.IRcmdPagePresenter of the search base frame, which the first commit uses but does not hold.
public class IRcmdPagePresenter {
    public IRcmdPagePresenter() {
    }
}
