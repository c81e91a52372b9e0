/*
 * A Runnable that, when run, invokes a Weex JS callback with a null argument, signalling
 * completion without data.
 */
package com.zalnotra.live.weex.module;

import com.taobao.weex.bridge.JSCallback;

final class EmptyCallbackRunner implements Runnable {
    final JSCallback callback;

    EmptyCallbackRunner(JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        JSCallback c = callback;
        // A null callback makes run a no-op.
        if (c != null) {
            c.invoke(null);
        }
    }
}
