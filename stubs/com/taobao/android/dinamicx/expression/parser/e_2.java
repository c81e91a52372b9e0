// Stand-in for DinamicX's expression node (obfuscated e_2): evaluates to a value.
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

public abstract class e_2 {
    public e_2() {
    }

    /** evaluates the node */
    public Object c(Object event, DXRuntimeContext runtimeContext) {
        return null;
    }
}
