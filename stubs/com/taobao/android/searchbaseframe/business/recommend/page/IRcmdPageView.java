// Stands in for com.taobao.android.searchbaseframe.business.recommend.page.IRcmdPageView of the search base frame.
package com.taobao.android.searchbaseframe.business.recommend.page;

public class IRcmdPageView {
    public IRcmdPageView() {
    }
}
