/*
 * Receives evaluateJavascript results and discards them; the i18n injection uses no return value.
 */
package com.zalnotra.android.logistics.core.panel;

import android.webkit.ValueCallback;

final class EmptyValueCallback implements ValueCallback {

    @Override
    public void onReceiveValue(Object value) {
        String valueStr = (String) value;
    }
}
