/*
 * Popup-window counterpart of the bottom sheet that stores three bottom-button listeners and
 * derives a pixel height from a style or a ratio of the screen.
 */
package com.zalnotra.android.design.bottom;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.widget.PopupWindow;

public class LazPopBottomSheet extends PopupWindow {

    private OnBottomButtonClickListener bottomListener, leftListener, rightListener;

    /**
     * Private, so instances can only be made inside this class.
     */
    private LazPopBottomSheet() {
    }

    public Context getContext() {
        return null;
    }

    public interface OnBottomButtonClickListener {
    }

    public void setBottomButtonClickListener(OnBottomButtonClickListener listener) {
        this.bottomListener = listener;
    }

    public void setBottomLeftButtonClickListener(OnBottomButtonClickListener listener) {
        this.leftListener = listener;
    }

    public void setBottomRightButtonClickListener(OnBottomButtonClickListener listener) {
        this.rightListener = listener;
    }

    public void setCancelable(boolean cancelable) {

    }

    public void setCloseVisible(boolean visible) {

    }

    /**
     * Ratios of 0 or less are ignored. The base is the height in portrait and the width otherwise;
     * for example a portrait height of 2000 px at 0.8 gives 1600 px.
     */
    public void setScreenHeightRatio(float ratio) {
        if (ratio <= 0) {
            return;
        }

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int screenHeight = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                displayMetrics.heightPixels : displayMetrics.widthPixels;
        screenHeight = (int) (screenHeight * ratio);

        throw null;
    }

    public enum SHEET_STYLE {
        NORMAL,
        MEDIUM,
    }

    /**
     * MEDIUM maps to 0.6 of the screen; NORMAL and null map to 0.8.
     */
    public void setScreenHeightStyle(SHEET_STYLE style) {
        setScreenHeightRatio(style == SHEET_STYLE.MEDIUM ? 0.6f : 0.8f);
    }

}
