/*
 * Wraps an IUTCrashCaughtListener so it can be passed where a d_2 is expected. b hands over the
 * crashing thread and throwable and returns the listener's map unchanged.
 */
package com.alibaba.motu.crashreporter3;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.taobao.android.tcrash.d_2;

import java.util.Map;

final class CrashCaughtCallbackAdapter implements d_2 {
    final IUTCrashCaughtListener listener;

    CrashCaughtCallbackAdapter(IUTCrashCaughtListener listener) {
        this.listener = listener;
    }

    @Override
    public Map<String, Object> b(Thread thread, Throwable throwable) {
        return listener.onCrashCaught(thread, throwable);
    }
}
