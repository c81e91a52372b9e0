/*
 * Presenter type of the search result page, binding PageView to BaseSrpPageWidget.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface PagePresenter extends IPresenter<PageView, BaseSrpPageWidget> {}
