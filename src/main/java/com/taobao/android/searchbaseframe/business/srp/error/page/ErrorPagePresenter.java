/*
 * Presenter contract that binds ErrorPageView to ErrorPageWidget.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface ErrorPagePresenter extends IPresenter<ErrorPageView, ErrorPageWidget> {

}
