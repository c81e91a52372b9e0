/*
 * Lazily created singleton that hands out one JSEngine per string tag and creates engines through
 * the handler that PhaConfig's builder registers with setup. Engines stay in the map until
 * releaseEngine removes them.
 */
package com.zalnotra.android.rocket.pha.core.jsengine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSEngineManager {
    private static volatile JSEngineManager instance;
    private HashMap<String, JSEngine> engines;
    private IJSEngineHandler handler;

    /**
     * There are four outcomes. With no handler, onError fires and null is returned. An unknown tag
     * with a ready handler creates, stores and returns a new engine and passes the callback to
     * createEngine. A known tag calls onLoaded at once and returns that engine. An unknown tag
     * with a handler that is not ready fires onError and returns null.
     */
    public final JSEngine acquireEngine(String tag, boolean isBridgeEnable, JSEngine.EngineCallback callback) {
        if (handler != null) {
            if (engines.get(tag) == null && handler.isReady()) {
                JSEngine jsEngine = handler.createEngine(isBridgeEnable, callback);
                engines.put(tag, jsEngine);
                return jsEngine;
            } else {
                JSEngine targetEngine = engines.get(tag);
                if (targetEngine != null) {
                    callback.onLoaded(targetEngine);
                } else {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("JSEngineManager", "not found js engine instance instance");
                    callback.onError("not found js engine instance instance");
                }
                return targetEngine;
            }
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("JSEngineManager", "JS Engine setup error");
        callback.onError("JS Engine setup error");
        return null;
    }

    private JSEngineManager() {
        this.engines = new HashMap<>();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static JSEngineManager getInstance() {
        if (instance == null) {
            synchronized (JSEngineManager.class) {
                if (instance == null) {
                    instance = new JSEngineManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looks at every entry in the map and removes each one whose engine equals the given engine,
     * whatever its tag.
     */
    public final void releaseEngine(JSEngine engine) {
        // engine must be non-null, since equals is called on it.
        Iterator iterator = engines.entrySet().iterator();
        while (iterator.hasNext()) {
            if (engine.equals(((Map.Entry) iterator.next()).getValue())) {
                com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHook();
                iterator.remove();
            }
        }
    }

    public void setup(IJSEngineHandler jsEngineHandler) {
        this.handler = jsEngineHandler;
    }
}
