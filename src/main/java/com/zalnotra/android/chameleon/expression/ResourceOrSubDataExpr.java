/*
 * The opType fixed at construction picks between two lookups. One reads a string resource with
 * optional format arguments, like LocalizedStringExpr op 0 but with the name first and without
 * re-reading under another locale. The other walks a path over the context's sub data. The walk
 * splits the path on spaces, dots and brackets, then steps through JSONObject keys and JSONArray
 * indexes, and returns null as soon as a step cannot be taken.
 */
package com.zalnotra.android.chameleon.expression;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.StringTokenizer;

/**
 * Case 0: reads a string resource by name, falling back to the given default.
 * Otherwise: reads a value from the sub data by a path like "a.b[0]".
 */
public final class ResourceOrSubDataExpr extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int opType;

    public ResourceOrSubDataExpr(int op) {
        this.opType = op;
    }

    @Override
    public final Object c(Object[] args, DXRuntimeContext context) {
        switch (opType) {
            case 0:
                // Argument layout: 0 is the name, 1 the default, 2 the format count as a string,
                // and 3 onward the format arguments. The count is capped by the extras present, so
                // "2" with one extra uses one.
                if (args != null && args.length >= 2 && args[0] instanceof String && args[1] instanceof String) {
                    final String defaultStr = (String) args[1];
                    final String resName = (String) args[0];
                    try {
                        View view = context.getRootView();
                        Context ctx = view.getContext();
                        int resourceId = ctx.getResources().getIdentifier(resName, "string", ctx.getPackageName());
                        if (resourceId != 0) {
                            String text = null;
                            if (args.length >= 4) {
                                final int paramNum = Integer.valueOf((String) args[2]);
                                final int actualNum = Math.min(paramNum, args.length - 3);
                                final Object[] params = new Object[actualNum];
                                for (int i = 0; i < actualNum; i++) {
                                    params[i] = args[i + 3];
                                }
                                text = ctx.getString(resourceId, params);
                            } else {
                                text = ctx.getString(resourceId);
                            }
                            return text;
                        }
                    } catch (Throwable e) {
                        DisplayTypeMonitor.commitDataParserException(e.toString());
                        return defaultStr;
                    }
                    // An unknown resource name returns the default, while a missing or non-string
                    // name or default returns an empty string.
                    return defaultStr;
                }
                return "";
            default:
            {
                final Object rootData = context.getSubData();
                Object finalData = rootData;
                // With no arguments the whole sub data is returned, and more than one argument or
                // a non-string argument gives null.
                if (args != null && args.length != 0) {
                    if (args.length > 1) {
                        return null;
                    }
                    Object arg = args[0];
                    if (!(arg instanceof String)) {
                        return null;
                    }
                    final String pathPart = (String) arg;
                    // Delimiters are dropped, so "items[0].title" gives the tokens items, 0 and
                    // title, and "a..b" behaves like "a.b".
                    final StringTokenizer tokenizer = new StringTokenizer(pathPart, " .[]", false);
                    finalData = rootData;
                    while (tokenizer.hasMoreTokens()) {
                        String nextToken = tokenizer.nextToken();
                        // A null value partway through the path returns null instead of throwing.
                        if (finalData == null || nextToken == null) {
                            return null;
                        }
                        if (finalData instanceof JSONObject) {
                            finalData = ((JSONObject) finalData).get(nextToken);
                        } else if (finalData instanceof JSONArray) {
                            JSONArray array = (JSONArray) finalData;
                            try {
                                // A non-numeric index, or one outside the array (the list get
                                // throws), ends the walk with null.
                                finalData = array.get(Integer.parseInt(nextToken));
                            } catch (Exception e) {
                                c_2.x("DXExpressionParser list index is not number");
                                return null;
                            }
                        } else {
                            // Stepping into a scalar such as a string or number returns null.
                            return null;
                        }
                    }
                }
                // An empty path, such as "" or ".", returns the sub data itself.
                return finalData;
            }
        }
    }
}
