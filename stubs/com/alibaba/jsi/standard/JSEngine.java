// Stand-in for JSI's JSEngine. The JS engine (a native library) is not rebuilt: loadSo() loads
// nothing and createInstance() throws UnsupportedOperationException, which callers treat as an
// engine that failed to start.
package com.alibaba.jsi.standard;

import android.content.Context;
import android.os.Bundle;

public class JSEngine {
    private int contextCount;

    protected JSEngine() {
    }

    public static boolean loadSo(Context context, Bundle options) {
        return false;
    }

    public static JSEngine createInstance(Context context, Bundle options) {
        throw new UnsupportedOperationException("no JS engine here");
    }

    public JSContext createContext(String name) {
        contextCount++;
        return new JSContext(this, name);
    }

    public int getContextCount() {
        return contextCount;
    }

    void contextDisposed() {
        if (contextCount > 0) {
            contextCount--;
        }
    }

    public void dispose() {
        contextCount = 0;
    }
}
