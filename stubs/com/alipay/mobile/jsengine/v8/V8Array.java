// Stand-in for a V8 array handle (com.alipay.mobile.jsengine.v8.V8Array): a Java list here.
package com.alipay.mobile.jsengine.v8;

import java.util.ArrayList;
import java.util.List;

public class V8Array extends V8Object {
    private final List<Object> items = new ArrayList<>();

    public V8Array(V8 runtime) {
        super(runtime);
    }

    public V8Array push(Object value) {
        checkReleased();
        items.add(value);
        return this;
    }

    public int length() {
        return items.size();
    }

    public Object get(int index) {
        return items.get(index);
    }
}
