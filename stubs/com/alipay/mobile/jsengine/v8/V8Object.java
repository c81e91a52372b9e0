// Stand-in for a V8 object handle (com.alipay.mobile.jsengine.v8.V8Object): no script engine here; the object
// is a map of the keys Java puts on it. A missing key reads as an empty (undefined) object.
package com.alipay.mobile.jsengine.v8;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values stay in this Java map only; no script can read them, and release just sets a flag
 * that later calls check.
 */
public class V8Object implements Releasable {
    protected final V8 runtime;
    final Map<String, Object> values = new LinkedHashMap<>();
    private boolean released;

    public V8Object(V8 runtime) {
        this.runtime = runtime;
    }

    V8Object() {
        this.runtime = (V8) this;
    }

    public V8Object add(String key, String value) {
        return put(key, value);
    }

    public V8Object add(String key, boolean value) {
        return put(key, value);
    }

    public V8Object add(String key, int value) {
        return put(key, value);
    }

    public V8Object add(String key, double value) {
        return put(key, value);
    }

    public V8Object add(String key, V8Object value) {
        return put(key, value);
    }

    private V8Object put(String key, Object value) {
        checkReleased();
        values.put(key, value);
        return this;
    }

    public V8Object getObject(String key) {
        checkReleased();
        Object v = values.get(key);
        return v instanceof V8Object ? (V8Object) v : new V8Object(runtime);
    }

    /**
     * Unlike J2V8, where the callback becomes a script function, here it is only stored under the
     * name, and nothing ever calls it.
     */
    public V8Object registerJavaMethod(JavaCallback callback, String name) {
        return put(name, callback);
    }

    public V8Object registerJavaMethod(JavaVoidCallback callback, String name) {
        return put(name, callback);
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        released = true;
    }

    void checkReleased() {
        if (released) {
            throw new IllegalStateException("Object released");
        }
    }
}
