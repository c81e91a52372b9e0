// Stands in for com.taobao.android.searchbaseframe.xsl.loading.childpage.LoadingPresenterImpl of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

public class LoadingPresenterImpl {
    public LoadingPresenterImpl() {
    }
}
