// Stands in for com.taobao.android.searchbaseframe.xsl.page.BaseXslPageView of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.page;

public class BaseXslPageView {
    public BaseXslPageView() {
    }
}
