package com.zalnotra.android.rocket.pha.ui.jsengine.jsi;

/**
 * Queued when the engine was not ready at construction. It resumes initialization on the handler.
 */
final class JsiInitTask extends task.AbstractTask {
    final JsiJSEngine engine;

    JsiInitTask(JsiJSEngine jsiJSEngine) {
        this.engine = jsiJSEngine;
    }

    @Override // task.AbstractTask
    protected final void execute() {
        this.engine.initEngineOnHandler();
    }
}
