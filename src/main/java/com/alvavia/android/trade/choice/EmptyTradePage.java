/*
 * A do-nothing page: every callback is empty, the page context is the application-wide context
 * held by LazGlobal, and the business name is null, so code that needs a page object can run with
 * no screen behind it.
 */
package com.alvavia.android.trade.choice;

import android.content.Context;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.trade.kit.core.ILazTradePage;

public final class EmptyTradePage implements ILazTradePage{
    @Override
    public void showError(String errorCode, String errorMsg, String messageCode, String warningTitle, String warningDetails) {

    }

    @Override
    public void showTips(String title, String msg) {
        //do nothing

    }

    @Override
    public Context getPageContext() {
        return LazGlobal.application;
    }

    @Override
    public void close() {

    }

    @Override
    public String getTradeBizName() {
        return null;
    }

    @Override
    public void removeComponent(Component component) {

    }
}
