// Stands in for com.taobao.android.tcrash.TCrashCallbacks of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.tcrash;

public interface TCrashCallbacks {

    public interface IntCallback {
    }
}
