/*
 * Child error panel view, with calls for network errors, other errors, an error code, the empty
 * state, height and visibility.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface ErrorChildView extends IView<FrameLayout, ErrorChildPresenter> {

    void showNetError(String error);

    void showError(String error);

    void showErrorCode(String errorCode);

    void showEmpty();

    void setHeight(int height);

    void setVisibility(boolean visible);
}
