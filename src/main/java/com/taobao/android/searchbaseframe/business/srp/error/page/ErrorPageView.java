/*
 * Page error panel view, with calls for network errors, other errors, an error code, height and
 * visibility, but no empty state.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface ErrorPageView extends IView<FrameLayout, ErrorPagePresenter> {

    void showNetError(String error);

    void showError(String error);

    void showErrorCode(String errorCode);

    void setHeight(int height);

    void setVisibility(boolean visible);
}
