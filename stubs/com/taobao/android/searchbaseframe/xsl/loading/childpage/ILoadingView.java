// Stands in for com.taobao.android.searchbaseframe.xsl.loading.childpage.ILoadingView of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

public class ILoadingView {
    public ILoadingView() {
    }
}
