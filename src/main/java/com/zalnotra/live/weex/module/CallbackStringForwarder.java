/*
 * Adapts a string-result listener to a Weex JS callback, so each result string reaches the script
 * side unchanged.
 */
package com.zalnotra.live.weex.module;

import com.zalnotra.live.fans.view.FansViewCallbacks.StringResultListener;
import com.taobao.weex.bridge.JSCallback;

final class CallbackStringForwarder implements StringResultListener {
    final JSCallback callback;

    CallbackStringForwarder(JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String value) {
        JSCallback c = callback;
        // With a null callback, results are dropped silently instead of throwing.
        if (c != null) {
            c.invoke(value);
        }
    }
}
