/*
 * Runnable that makes one static call, passing false, each time it runs.
 */
package com.zalnotra.android.traffic.landingpage;

final class ReleaseWakeLockTask implements Runnable {
    @Override
    public void run() {
        com.taobao.monitor.olympic.plugins.wakelock.a_2.b(false);
    }
}
