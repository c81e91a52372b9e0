/*
 * Adapts the parser's three function hooks to ExpressionPath.resolvePath, passing a data object
 * and a path string straight through. b takes the path from the first list argument and resolves
 * it against the params' original data, while c and d take both values directly.
 */
package com.zalnotra.android.ug.ultron.expr;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;

public final class ExpressionFunctions extends com.taobao.android.dinamic.expression.parser.a_2 {

    @Override
    public final Object b(DinamicParams dinamicParams, ArrayList arrayList) {
        String expr = (String) arrayList.get(0);
        return ExpressionPath.resolvePath(dinamicParams.getOriginalData(), expr);
    }

    @Override
    public final Object c(Object data, String expr) {
        return ExpressionPath.resolvePath(data, expr);
    }

    @Override
    public final Object d(String expr, Object data) {
        return ExpressionPath.resolvePath(data, expr);
    }
}
