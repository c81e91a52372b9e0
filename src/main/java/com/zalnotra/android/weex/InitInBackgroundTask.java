package com.zalnotra.android.weex;

import android.app.Application;

/**
 * Starts the Weex engine off the main thread (LazadaWeexAndWindVaneInit.initInBackground); the
 * callers that need it ready queue their own InitCallback.
 */
final class InitInBackgroundTask implements Runnable {
    private final Application application;

    InitInBackgroundTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Nothing is posted back to the main thread; the thread running this task does all the
        // work.
        LazadaWeexAndWindVaneInit.initWeex(application, null);
    }
}
