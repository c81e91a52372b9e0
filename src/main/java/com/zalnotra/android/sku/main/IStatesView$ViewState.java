package com.zalnotra.android.sku.main;

/**
 * States shown by StateViewController. Only NORMAL makes the content visible.
 */
public enum IStatesView$ViewState {
    NORMAL,
    LOADING,
    ERROR,
    ITEM_NOT_FOUND,
    LOADING_PROGRESS,
}
