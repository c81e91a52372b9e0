// Stands in for com.taobao.android.tcrash.UncaughtCrashType of an outside SDK.
package com.taobao.android.tcrash;

public class UncaughtCrashType {
    public UncaughtCrashType() {
    }

    public static final String NATIVE_ONLY = "NATIVE_ONLY";
}
