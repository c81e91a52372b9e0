package com.alvavia.android.pdp.core.view;

/**
 * Display states a page state view can be in.
 */
public enum IStatesView$ViewState {
    NORMAL,
    LOADING,
    ERROR,
    ITEM_NOT_FOUND,
    LOADING_PROGRESS,
    MSITE_ERROR
}
