package com.taobao.android.searchbaseframe.xsl.page;

// Stands in for com.taobao.android.searchbaseframe.xsl.page.IPagePresenter of the search base frame, which the first commit uses but does not hold.
public class IPagePresenter {
    public IPagePresenter() {
    }
}
