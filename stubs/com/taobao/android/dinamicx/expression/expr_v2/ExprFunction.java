// Stand-in for DinamicX's ExprFunction: a template function over JSON values, called by name.
package com.taobao.android.dinamicx.expression.expr_v2;

public interface ExprFunction {
    DXExprVar callJsonFunction(int argc, DXExprVar[] args, String name) throws DXExprFunctionError;
}
