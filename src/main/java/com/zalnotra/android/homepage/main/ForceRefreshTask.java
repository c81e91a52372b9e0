/*
 * Runnable with an empty run, posted with a delay by the home fragment for force-refresh links.
 */
package com.zalnotra.android.homepage.main;

final class ForceRefreshTask implements Runnable {

    @Override
    public void run() {
        // No-op.
    }
}
