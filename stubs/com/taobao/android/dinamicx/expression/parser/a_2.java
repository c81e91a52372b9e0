// Stand-in for DinamicX's abstract data parser (obfuscated a_2): the base class of the
// project's template functions; answers null unless the project overrides it.
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

public abstract class a_2 implements h {
    public a_2() {
    }

    /** the parser's name */
    public String b() {
        return getClass().getSimpleName();
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext runtimeContext) {
        return null;
    }
}
