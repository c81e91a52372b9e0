// Stands in for com.taobao.android.searchbaseframe.parse.b_2 of the search base frame (the short-named parser
// registry): parsers are registered (c) by the type they take; b parses a JSON entry with the parser of its "type".
package com.taobao.android.searchbaseframe.parse;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;

import java.util.HashMap;
import java.util.Map;

public class b_2<BEAN extends TypedBean, ROOT> {
    private final SCore core;
    private final Map<String, a_2> parsers = new HashMap<>();

    public b_2(SCore core) {
        this.core = core;
    }

    /** Registers a parser for its type. */
    public void c(a_2 parser) {
        if (parser != null) {
            parsers.put(parser.c(), parser);
        }
    }

    /** The bean of the entry, by the parser of its "type"; null for an unknown type. */
    @SuppressWarnings("unchecked")
    public BEAN b(JSONObject json, ROOT root) {
        if (json == null) {
            return null;
        }
        a_2 parser = parsers.get(json.getString("type"));
        return parser != null ? (BEAN) parser.parse(json, root) : null;
    }
}
