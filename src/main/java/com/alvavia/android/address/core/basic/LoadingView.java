package com.alvavia.android.address.core.basic;

import android.content.Context;

public interface LoadingView {

    /**
     * show loading view
     */
    void showLoading();

    /**
     * dismiss loading view
     */
    void dismissLoading();

    /**
     * The only member here without its own doc comment.
     */
    void showToast(String msg);

    /**
     * get view's context
     */
    Context getViewContext();

}
