package com.taobao.android.searchbaseframe.xsl.page;

// Stands in for com.taobao.android.searchbaseframe.xsl.page.IBaseXslPageView of the search base frame, which the first commit uses but does not hold.
public class IBaseXslPageView {
    public IBaseXslPageView() {
    }

    public Object getViewPagerBottom() {
        return null;
    }
}
