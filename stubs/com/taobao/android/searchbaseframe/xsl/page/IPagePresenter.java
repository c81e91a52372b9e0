// Stands in for com.taobao.android.searchbaseframe.xsl.page.IPagePresenter of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.page;

public class IPagePresenter {
    public IPagePresenter() {
    }
}
