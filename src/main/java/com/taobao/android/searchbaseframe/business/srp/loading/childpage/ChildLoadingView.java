/*
 * View contract for the child loading footer: one method per footer state plus a visibility
 * toggle.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface ChildLoadingView extends IView<FrameLayout, ChildLoadingPresenter> {
	void showLoading();
	void showEnd();
	void showLoadMore();
	void showFailed();
	void setVisibility(boolean visible);
}
