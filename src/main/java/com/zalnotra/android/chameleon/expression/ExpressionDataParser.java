/*
 * Path-lookup template function. c picks the root: the runtime context's data in mode 1, otherwise
 * the second argument. valueAt then walks that root one token at a time, and a string root is
 * first parsed as JSON. A missing key, an out-of-range index, a non-numeric token on an array or a
 * step into a scalar all give null.
 */
package com.zalnotra.android.chameleon.expression;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the value at the path args[0] ("a.b[2].c") in the template's data. In mode 1
 * the data is the node's own data (the runtime context's), in mode 0 the object args[1]. Null when
 * the path leads nowhere. (Meaning guessed from the name; the search page registers mode 1.)
 */
public class ExpressionDataParser extends com.taobao.android.dinamicx.expression.parser.a_2 {

    /**
     * Only the value 1 selects the context data; any other value uses args[1], which is null when
     * absent.
     */
    public final int opType;

    // CTOR(int)
    public ExpressionDataParser(int opType) {
        this.opType = opType;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        // A null path returns null before any root is looked at, in both modes.
        if (args == null || args.length == 0 || args[0] == null) {
            return null;
        }
        Object root = opType == 1 ? (context != null ? context.getData() : null) : (args.length > 1 ? args[1] : null);
        // String.valueOf lets a non-string path such as the number 3 act as the token "3".
        return valueAt(root, String.valueOf(args[0]));
    }

    /** Follows a path of keys and indexes (dots and brackets both separate) from root. */
    static Object valueAt(Object root, String path) {
        // A string root is parsed so that data held as JSON text can be walked like objects.
        Object current = root instanceof String ? JSON.parse((String) root) : root;
        // Example: "a.b[2].c" splits into a, b, 2, "" and c. The empty token between "]" and "."
        // is skipped, so "a.b.2.c" gives the same result.
        for (String token : path.split("[.\\[\\]]")) {
            if (token.isEmpty()) {
                continue;
            }
            if (current instanceof JSONObject) {
                current = ((JSONObject) current).get(token);
            } else if (current instanceof JSONArray) {
                try {
                    int index = Integer.parseInt(token);
                    JSONArray array = (JSONArray) current;
                    // An out-of-range index sets current to null. Any later token then returns
                    // null through the final else, and if it was the last token null is returned
                    // directly.
                    current = index >= 0 && index < array.size() ? array.get(index) : null;
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                // Reached when current is null or a scalar while tokens remain, e.g. path "a.b"
                // when a holds 5.
                return null;
            }
        }
        return current;
    }
}
