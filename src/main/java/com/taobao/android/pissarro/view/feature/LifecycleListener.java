/*
 * Contract with a paired start and stop callback.
 */
package com.taobao.android.pissarro.view.feature;

public interface LifecycleListener {
    void start();
    void stop();
}
