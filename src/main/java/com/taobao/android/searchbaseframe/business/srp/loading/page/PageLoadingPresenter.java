/*
 * Presenter contract for the whole-page loading view, with a click hook.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface PageLoadingPresenter extends IPresenter<PageLoadingView, PageLoadingWidget> {
    void onClick();
}
