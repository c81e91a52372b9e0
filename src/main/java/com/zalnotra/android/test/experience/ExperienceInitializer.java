package com.zalnotra.android.test.experience;

import android.app.Application;

import com.zalnotra.android.test.experience.sls.SlsManager;

/**
 * Sets up the experience (performance) reporting at launch: the log client that
 * SlsManager uploads through. Only the first init counts.
 */
public final class ExperienceInitializer {
    private static final ExperienceInitializer mInstance = new ExperienceInitializer();

    /**
     * volatile so that isInitialized reads it without the lock.
     */
    private volatile boolean initialized;

    private ExperienceInitializer() {
    }

    public static ExperienceInitializer getmInstance() {
        return mInstance;
    }

    public synchronized void init(Application application) {
        // A null application is ignored and does not mark init as done, so a later call can still
        // succeed.
        if (initialized || application == null) {
            return;
        }
        SlsManager.init(application);
        // Set only after SlsManager.init returns; if that throws, a later init tries again.
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
