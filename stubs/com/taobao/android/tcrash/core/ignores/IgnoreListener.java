// Stands in for com.taobao.android.tcrash.core.ignores.IgnoreListener of an outside SDK.
package com.taobao.android.tcrash.core.ignores;

public interface IgnoreListener {

    default boolean uncaughtExceptionIgnore(java.lang.Thread p0, java.lang.Throwable p1) {
        return false;
    }
}
