package com.zalnotra.android.rocket.pha.core.phacontainer;

import com.zalnotra.android.rocket.pha.core.jsengine.JSEngine;

/**
 * Result of the worker's JS engine start for one container: a failure is kept as the container's
 * error (reported with its performance data).
 */
final class EngineInitListener implements JSEngine.EngineCallback {
    private final AbstractPHAContainer container;

    EngineInitListener(AbstractPHAContainer container) {
        this.container = container;
    }

    @Override
    public void onLoaded(JSEngine jsEngine) {
        // Success is only logged. The container's error fields are left as they were.
        com.ali.ha.fulltrace.c_2.p("PHAWorker", "worker engine loaded");
    }

    @Override
    public void onError(String errorCode) {
        // Overwrites any earlier error of the container. The engine's code survives only inside
        // the message.
        container.errorCode = 6;
        container.errorMsg = "worker engine init fail: " + errorCode;
    }
}
