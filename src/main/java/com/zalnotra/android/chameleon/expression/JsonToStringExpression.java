/*
 * Serialises args[0] with fastjson's JSON.toJSONString; a missing or null argument gives ""
 * instead of the text "null".
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Template function: args[0] written as JSON text.
 */
public class JsonToStringExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        return args == null || args.length == 0 || args[0] == null ? "" : com.alibaba.fastjson.JSON.toJSONString(args[0]);
    }
}
