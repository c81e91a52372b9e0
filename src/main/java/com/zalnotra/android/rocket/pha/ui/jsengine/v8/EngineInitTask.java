package com.zalnotra.android.rocket.pha.ui.jsengine.v8;

import coreinit.CoreReadyListener;

/**
 * Starts engine initialization once the web core reports ready.
 */
final class EngineInitTask extends CoreReadyListener {
    final V8JsEngine engine;

    EngineInitTask(V8JsEngine engine) {
        this.engine = engine;
    }

    @Override
    protected final void onCoreReady() {
        engine.initOnLooper();
    }
}
