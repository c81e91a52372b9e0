/*
 * Runnable that carries a loadScripts call onto the handler thread. When run, it passes its
 * argument list to invokeJs on "__jsbridge__.callJS" of the engine it holds.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.jsi;

import java.util.ArrayList;

final class CallJSTask implements Runnable {
    final JsiJSEngine engine;
    final String functionName;
    final ArrayList args;

    CallJSTask(JsiJSEngine jsiJSEngine, ArrayList args) {
        this.engine = jsiJSEngine;
        this.functionName = "__jsbridge__.callJS";
        this.args = args;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JsiJSEngine jsiJSEngine = this.engine;
        jsiJSEngine.invokeJs(this.functionName, this.args);
    }
}
