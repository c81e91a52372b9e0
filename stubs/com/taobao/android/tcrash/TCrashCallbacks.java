// Stands in for com.taobao.android.tcrash.TCrashCallbacks of an outside SDK.
package com.taobao.android.tcrash;

public interface TCrashCallbacks {

    public interface IntCallback {
    }
}
