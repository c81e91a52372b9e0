// Stand-in for JSI's EngineScope: enters and exits an engine's scope on a thread.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSEngine;

public class EngineScope {
    private final JSEngine engine;
    private int depth;

    public EngineScope(JSEngine engine) {
        this.engine = engine;
    }

    public void enter() {
        depth++;
    }

    public void exit() {
        if (depth > 0) {
            depth--;
        }
    }
}
