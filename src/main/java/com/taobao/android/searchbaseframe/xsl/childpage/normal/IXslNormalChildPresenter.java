/*
 * Presenter contract for a normal child page: binding data on refresh, and deferring a refresh.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IXslNormalChildPresenter extends IPresenter<Object, XslNormalChildPageWidget> {
    void bindData();

    void markPendingRefresh();
}
