// Stands in for com.taobao.android.searchbaseframe.business.recommend.page.IRcmdPagePresenter of the search base frame.
package com.taobao.android.searchbaseframe.business.recommend.page;

public class IRcmdPagePresenter {
    public IRcmdPagePresenter() {
    }
}
