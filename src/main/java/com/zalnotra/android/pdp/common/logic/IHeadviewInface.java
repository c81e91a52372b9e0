/*
 * Header view contract: exposes its View, takes a currency string and reports product image clicks
 * through a callback.
 */
package com.zalnotra.android.pdp.common.logic;

import android.view.View;

public interface IHeadviewInface {
    public void setCallback(OnProductImageClickCallback callback);

    public View getView();

    public void setCurrency(String currency);
}
