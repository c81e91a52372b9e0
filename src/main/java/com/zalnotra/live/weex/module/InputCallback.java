/*
 * Adapts a Weex JSCallback to the input dialog's string result listener, passing each submitted
 * text to script and doing nothing when no callback was given.
 */
package com.zalnotra.live.weex.module;

import com.zalnotra.live.fans.view.FansViewCallbacks;
import com.taobao.weex.bridge.JSCallback;

public final class InputCallback implements FansViewCallbacks.StringResultListener {

    final JSCallback callback;

    InputCallback(final JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(String text) {
        if (this.callback != null) {
            this.callback.invoke(text);
        }
    }
}
