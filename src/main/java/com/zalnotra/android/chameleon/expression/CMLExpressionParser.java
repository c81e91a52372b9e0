package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function of the chameleon (CML) templates: the value at the expression path args[0]
 * ("a.b[2].c", an "@{...}" wrapper is stripped). In mode 1 the path is read in the node's own data
 * (the runtime context's), in mode 0 in the object args[1]. (Meaning guessed from the name and from
 * ExpressionDataParser, which works the same way.)
 */
public class CMLExpressionParser extends com.taobao.android.dinamicx.expression.parser.a_2 {

    public final int opType;

    public CMLExpressionParser(int opType) {
        this.opType = opType;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || args[0] == null) {
            return null;
        }
        // Trimmed before the wrapper test, so " @{a.b} " reads the path "a.b".
        String path = String.valueOf(args[0]).trim();
        if (path.startsWith("@{") && path.endsWith("}")) {
            path = path.substring(2, path.length() - 1);
        }
        // Only mode 1 reads the context's data; every other mode reads args[1], and a missing
        // args[1] gives null.
        Object root = opType == 1 ? (context != null ? context.getData() : null) : (args.length > 1 ? args[1] : null);
        return ExpressionDataParser.valueAt(root, path);
    }
}
