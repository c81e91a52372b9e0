/*
 * Flushes the given preferences object while holding its monitor, which serializes the flush with
 * other code locked on it.
 */
package com.alibaba.android.newsharedpreferences;

final class ImplFlushRunnable implements Runnable {

    ImplFlushRunnable(SharedPreferencesNewImpl impl) {
        this.impl = impl;
    }

    @Override
    public final void run() {
        synchronized(impl) {
            SharedPreferencesNewImpl.flush(impl);
        }
    }

    final SharedPreferencesNewImpl impl;
}
