package com.taobao.android.searchbaseframe.business.srp.error.page;

/**
 * Short-named page error view: a(text) shows the network error, d(text) another error, e(code) the error code.
 */
public interface d_2 extends ErrorPageView {
    /**
     * showNetError goes to a, showError to d and showErrorCode to e, so implementers write only
     * the short methods.
     */
    void a(String text);

    void d(String text);

    void e(String errorCode);

    @Override
    default void showNetError(String error) {
        a(error);
    }

    @Override
    default void showError(String error) {
        d(error);
    }

    @Override
    default void showErrorCode(String errorCode) {
        e(errorCode);
    }
}
