// Stands in for com.taobao.android.searchbaseframe.xsl.page.PagePresenterImpl of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.page;

public class PagePresenterImpl {
    public PagePresenterImpl() {
    }
}
