/*
 * Holds one view between attachView and detachView; isViewAttached reports whether one is held,
 * and getView returns null outside that window.
 */
package com.zalnotra.android.pdp.common.base;

/**
 * Base presenter
 */
public class BasePresenter<V extends IBaseView> {

    private V view;

    public final void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public final boolean isViewAttached() {
        return this.view != null;
    }

    /**
     * @return null if view not attach
     */
    public V getView() {
        return this.view;
    }
}
