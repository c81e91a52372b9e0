package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: the arguments as text, one after another (nulls left out).
 */
public class StringJoinExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        StringBuilder sb = new StringBuilder();
        // A null args array gives "", and so do all-null arguments. Each other value adds its
        // toString.
        for (int i = 0; args != null && i < args.length; i++) {
            if (args[i] != null) {
                sb.append(args[i]);
            }
        }
        return sb.toString();
    }
}
