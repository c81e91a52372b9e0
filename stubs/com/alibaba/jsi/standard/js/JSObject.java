// Stand-in for JSI's JSObject: an object of the JS engine, here a map of named values.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.HashMap;
import java.util.Map;

public class JSObject extends JSValue {
    private final Map<String, JSValue> properties = new HashMap<>();

    public boolean set(JSContext context, String key, JSValue value) {
        if (key == null) {
            return false;
        }
        properties.put(key, value);
        return true;
    }

    public JSValue get(JSContext context, String key) {
        JSValue v = key == null ? null : properties.get(key);
        return v != null ? v : new JSVoid();
    }
}
