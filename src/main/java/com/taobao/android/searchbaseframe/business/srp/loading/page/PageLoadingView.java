/*
 * View contract for the page loading indicator: show the loading state or toggle visibility.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.page;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface PageLoadingView extends IView<FrameLayout, PageLoadingPresenter> {
	void showLoading();
	void setVisibility(boolean visible);
}
