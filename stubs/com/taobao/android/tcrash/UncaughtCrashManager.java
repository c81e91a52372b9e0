// Stands in for com.taobao.android.tcrash.UncaughtCrashManager of an outside SDK.
package com.taobao.android.tcrash;

public class UncaughtCrashManager {
    public UncaughtCrashManager() {
    }
}
