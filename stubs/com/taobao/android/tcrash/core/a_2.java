// Stands in for com.taobao.android.tcrash.core.a_2 of an outside SDK.
package com.taobao.android.tcrash.core;

/** A crash manager that starts catching only when enabled. */
public interface a_2 {
    void enable();
}
