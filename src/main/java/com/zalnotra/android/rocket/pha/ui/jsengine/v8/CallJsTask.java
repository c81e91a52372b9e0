/*
 * Runnable that, when run (typically posted to the handler thread), has the engine call the fixed
 * path __jsbridge__.callJS with the stored arguments.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.v8;

import java.util.ArrayList;

final class CallJsTask implements Runnable {
    final V8JsEngine engine;
    final String functionName;
    final ArrayList arguments;

    CallJsTask(V8JsEngine engine, ArrayList arguments) {
        this.engine = engine;
        this.functionName = "__jsbridge__.callJS";
        this.arguments = arguments;
    }

    public final void run() {
        engine.invokeJs(functionName, arguments);
    }
}
