package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Footer of an XSL child page list: loading, end of the list, more to load, or a failed page.
 */
public interface ILoadingView extends IView<FrameLayout, ILoadingPresenter> {
    /**
     * Shows the spinner in place of text; the other three show a line of text instead.
     */
    void showLoading();

    void showEnd();

    void showLoadMore();

    void showFailed();

    /** false hides the footer. */
    void setVisibility(boolean visible);
}
