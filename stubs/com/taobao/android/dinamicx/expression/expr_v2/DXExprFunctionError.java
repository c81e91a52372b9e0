// Stand-in for DinamicX's DXExprFunctionError: a template function failed.
package com.taobao.android.dinamicx.expression.expr_v2;

public class DXExprFunctionError extends Exception {
    public DXExprFunctionError(String message) {
        super(message);
    }
}
