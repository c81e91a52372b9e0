package com.alvavia.android.pdp.core.view;

/**
 * Holds the nested types that callers name as IStatesView.X.
 */
public interface IStatesView {

    /**
     * Display states a page state view can be in.
     */
    public enum ViewState {
        NORMAL,
        LOADING,
        ERROR,
        ITEM_NOT_FOUND,
        LOADING_PROGRESS,
        MSITE_ERROR
    }
}
