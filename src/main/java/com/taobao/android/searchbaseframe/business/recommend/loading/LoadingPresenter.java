/*
 * Presenter contract that pairs the loading footer's view with its widget and adds no methods.
 */
package com.taobao.android.searchbaseframe.business.recommend.loading;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface LoadingPresenter extends IPresenter<LoadingView,LoadingWidgetImpl> {
}
