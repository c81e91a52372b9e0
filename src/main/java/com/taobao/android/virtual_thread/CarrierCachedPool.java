/*
 * Contract for pools that accept a Runnable and run it.
 */
package com.taobao.android.virtual_thread;

public interface CarrierCachedPool {
    void execute(Runnable runnable);
}
