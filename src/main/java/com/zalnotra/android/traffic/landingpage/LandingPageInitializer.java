package com.zalnotra.android.traffic.landingpage;

import android.app.Application;

/**
 * Landing-page set-up at app start, run for every launch type before a link launch may load a
 * landing page: init keeps the application, start builds the landing page manager so the load
 * that follows finds it ready. Both run once.
 */
public final class LandingPageInitializer {
    private static final LandingPageInitializer INSTANCE = new LandingPageInitializer();

    private Application application;
    private boolean started;

    private LandingPageInitializer() {
    }

    public static LandingPageInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        // Only the first application is kept. Later calls are ignored.
        if (application == null) {
            application = app;
        }
    }

    public synchronized void start() {
        // start before init does nothing and can be retried. After one run, later calls return at
        // once.
        if (started || application == null) {
            return;
        }
        started = true;
        // Called only to build the manager instance; the result is not needed here.
        LandingPageManager.getInstance();
    }
}
