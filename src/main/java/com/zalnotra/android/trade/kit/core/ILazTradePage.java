package com.zalnotra.android.trade.kit.core;

import android.content.Context;

import com.alibaba.android.ultron.component.Component;

public interface ILazTradePage {

    /**
     * Get the page context.
     *
     * @return The host activity context.
     */
    Context getPageContext();

    /**
     * Get the trade engine's Biz Namespace.
     */
    String getTradeBizName();

    /**
     * Remove an component.
     */
    void removeComponent(Component component);

    /**
     * Show an error info dialog.
     */
    void showError(String message, String title, String gobackReference, String buttonText, String shouldShowPopup);

    void showTips(String title, String message);

    void close();
}
