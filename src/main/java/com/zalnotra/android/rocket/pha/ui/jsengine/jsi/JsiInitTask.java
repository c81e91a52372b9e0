/*
 * Deferred start-up hook: when onUCCorePrepared fires, it calls initEngineOnHandler on its engine.
 * The JsiJSEngine constructor registers it.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.jsi;

final class JsiInitTask extends com.zalnotra.android.rocket.UCCorePreparedListener {
    final JsiJSEngine engine;

    JsiInitTask(JsiJSEngine jsiJSEngine) {
        this.engine = jsiJSEngine;
    }

    @Override
    public final void onUCCorePrepared() {
        this.engine.initEngineOnHandler();
    }
}
