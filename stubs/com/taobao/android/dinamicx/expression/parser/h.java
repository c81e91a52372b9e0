// Stand-in for DinamicX's data-parser interface (obfuscated h): evaluates a template function
// (a "data parser") with its arguments.
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

public interface h {
    Object c(Object[] args, DXRuntimeContext runtimeContext);
}
