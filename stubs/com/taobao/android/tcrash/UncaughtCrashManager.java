// Stands in for com.taobao.android.tcrash.UncaughtCrashManager of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.tcrash;

public class UncaughtCrashManager {
    public UncaughtCrashManager() {
    }
}
