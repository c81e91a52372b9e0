package com.taobao.android.searchbaseframe.xsl.page;

// Stands in for com.taobao.android.searchbaseframe.xsl.page.BaseXslPageView of the search base frame, which the first commit uses but does not hold.
public class BaseXslPageView {
    public BaseXslPageView() {
    }
}
