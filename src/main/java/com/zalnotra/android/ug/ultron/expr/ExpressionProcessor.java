/*
 * Holds one expression string and the DEFAULT_TYPE constant that ExpressionEvaluator reads. The
 * static LRU pool is limited to 32 entries.
 */
package com.zalnotra.android.ug.ultron.expr;

import android.util.LruCache;

public class ExpressionProcessor {

    private static final LruCache<String, ExpressionProcessor> pool = new LruCache<>(32);
    private String expression;
    public static final int DEFAULT_TYPE = 0;

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
