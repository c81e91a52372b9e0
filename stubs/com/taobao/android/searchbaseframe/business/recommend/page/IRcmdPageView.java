// Stands in for com.taobao.android.searchbaseframe.business.recommend.page.IRcmdPageView of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.recommend.page;

public class IRcmdPageView {
    public IRcmdPageView() {
    }
}
