/*
 * Ignores the result of the i18n script the popup's web client evaluates.
 */
package com.alvavia.android.trade.core.panel;

import android.webkit.ValueCallback;

final class I18nScriptCallback implements ValueCallback<String> {

    I18nScriptCallback() {
    }

    @Override
    public void onReceiveValue(String s) {
        // DO NOTHING
    }
}
