/*
 * A string ValueCallback that ignores every value it receives.
 */
package com.alvavia.android.trade.core.panel;

import android.webkit.ValueCallback;

final class EmptyStringCallback implements ValueCallback<String> {

    EmptyStringCallback() {
    }

    @Override
    public void onReceiveValue(String s) {
    }
}
