// Stand-in for DinamicX's template function interface (named CartView here by its callers):
// a function over expression values, called by name.
package com.taobao.android.dinamicx.expression.expr_v2;

public interface CartView {
    DXExprVar call(int argc, DXExprVar[] args, String name) throws DXExprFunctionError;
}
