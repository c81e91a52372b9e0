/*
 * Main-thread runnable that stops the splash through SplashPresenterImpl.stopSplashFromTask;
 * onResult queues it when the inspection returns no material.
 */
package com.zalnotra.android.splash.ui;

public final class SplashStopTask implements Runnable {
    public final SplashPresenterImpl presenter;

    public SplashStopTask(SplashPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        SplashPresenterImpl.stopSplashFromTask(presenter);
    }
}
