/*
 * Presenter contract for the child page's loading footer, adding a click handler to the base
 * presenter.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface ChildLoadingPresenter extends IPresenter<ChildLoadingView, ChildLoadingWidget> {
    void onClick();
}
