package com.taobao.android.searchbaseframe.business.srp.error.childpage;

/**
 * Short-named child page error view: n() shows the empty state, a(text) the network error, d(text) another error,
 * e(code) the error code.
 */
public interface d_2 extends ErrorChildView {
    /**
     * Each show method forwards to one short method: showEmpty to n, showNetError to a, showError
     * to d and showErrorCode to e.
     */
    void n();

    void a(String text);

    void d(String text);

    void e(String errorCode);

    @Override
    default void showEmpty() {
        n();
    }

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
