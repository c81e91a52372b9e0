/*
 * Names the five display states that a states view can be switched between.
 */
package com.zalnotra.android.sku.main;

public interface IStatesView {

    enum ViewState {
        NORMAL,
        LOADING,
        ERROR,
        ITEM_NOT_FOUND,
        LOADING_PROGRESS,
    }
}
