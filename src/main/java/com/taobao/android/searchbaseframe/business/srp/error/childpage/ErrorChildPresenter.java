/*
 * Presenter contract that binds ErrorChildView to ErrorChildWidget.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface ErrorChildPresenter extends IPresenter<ErrorChildView, ErrorChildWidget> {

}
