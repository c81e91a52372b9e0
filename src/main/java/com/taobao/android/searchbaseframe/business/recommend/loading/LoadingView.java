/*
 * View contract for a FrameLayout footer with loading, no-more and error states, plus visibility
 * and reset controls.
 */
package com.taobao.android.searchbaseframe.business.recommend.loading;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface LoadingView extends IView<FrameLayout,LoadingPresenter> {
    void showLoading();

    void showNoMore();

    void showError();

    void setVisibility(boolean visible);

    void reset();

}
