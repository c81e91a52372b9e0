package com.zalnotra.live.weex.module;

import com.zalnotra.live.fans.view.LiveInputDialog;
import com.taobao.weex.bridge.JSCallback;

/**
 * Bridges dialog input to a JS callback; a null callback makes input a no-op.
 */
public final class InputCallback implements LiveInputDialog.InputListener {

    final JSCallback callback;

    InputCallback(final JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onInput(String text) {
        JSCallback callback = this.callback;
        if (callback != null) {
            callback.invoke(text);
        }
    }
}
