package com.taobao.android.tcrash;

// Stands in for com.taobao.android.tcrash.UncaughtCrashManager of an outside SDK, which the first commit uses but does not hold.
public class UncaughtCrashManager {
    public UncaughtCrashManager() {
    }
}
