// Stands in for com.taobao.android.searchbaseframe.xsl.page.IBaseXslPageView of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.page;

public interface IBaseXslPageView {

    default int getViewPagerBottom() {
        return 0;
    }
}
