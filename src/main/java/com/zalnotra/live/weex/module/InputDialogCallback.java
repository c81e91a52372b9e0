/*
 * Passes the text from an input dialog back to Weex JS: onResult forwards the string to the
 * wrapped JSCallback, and does nothing when no callback was given.
 */
package com.zalnotra.live.weex.module;

import com.zalnotra.live.fans.view.FansViewCallbacks;
import com.taobao.weex.bridge.JSCallback;

public final class InputDialogCallback implements FansViewCallbacks.StringResultListener {

    final JSCallback callback;

    InputDialogCallback(JSCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void onResult(String msg) {
        if (callback != null) {
            callback.invoke(msg);
        }
    }
}
