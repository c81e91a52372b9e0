// Stands in for com.taobao.android.searchbaseframe.xsl.loading.childpage.LoadingWidget of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

public class LoadingWidget {
    public LoadingWidget() {
    }

    public LoadingWidget(Object p0, Object p1, Object p2, Object p3, Object p4) {
    }
}
