/*
 * Listener for deferred engine startup: when its prepared callback fires, it resumes setup through
 * initOnLooper, which moves to the handler thread.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.v8;

import com.zalnotra.android.rocket.UCCorePreparedListener;

final class EngineInitTask extends UCCorePreparedListener {
    final V8JsEngine engine;

    EngineInitTask(V8JsEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onUCCorePrepared() {
        engine.initOnLooper();
    }
}
