/*
 * Runnable that invokes the stored Weex callback with no payload, telling script the deferred
 * small-window step ran; a null callback is skipped.
 */
package com.zalnotra.live.weex.module;

import com.taobao.weex.bridge.JSCallback;

public final class SmallWindowCallback implements Runnable {

    final JSCallback callback;

    SmallWindowCallback(final JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.invoke(null);
        }
    }
}
