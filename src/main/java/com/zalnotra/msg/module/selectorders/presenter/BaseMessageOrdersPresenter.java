/*
 * A presenter contract that adds attaching and detaching a view to the data callbacks.
 */
package com.zalnotra.msg.module.selectorders.presenter;

public interface BaseMessageOrdersPresenter<V> extends OrdersPresenterCallback {
    void attachView(V view);

    void detachView();
}
