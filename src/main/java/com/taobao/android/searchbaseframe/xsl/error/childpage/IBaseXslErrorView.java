/*
 * Calls the error presenter makes on its view: choose one error message, show the error code, and
 * size or hide the error area.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseXslErrorView extends IView<FrameLayout, IBaseXslErrorPresenter> {

    void showNetworkError(String title);

    void showSystemError(String title);

    void showErrorCode(String code);

    void showResultLost();

    void setHeight(int height);

    void setVisibility(boolean visible);
}
