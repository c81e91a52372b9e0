/*
 * Keeps one static parser shared by all callers. registerCell adds a cell to it, and parse hands
 * it a JSON object with a null root and returns a TypedBean or null.
 */
package com.zalnotra.android.search.sap.suggestion.cells.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.suggestion.cells.SuggestionBeanCell;
import com.taobao.android.searchbaseframe.parse.TypedBean;

/**
 * 多样化提示返回结构解析CELL的注册器
 */
public final class SuggestionParser {
    private static final com.taobao.android.searchbaseframe.parse.b_2<TypedBean, Void> PARSER =
            new com.taobao.android.searchbaseframe.parse.b_2<>(com.ali.ha.fulltrace.d_2.a);

    @Nullable
    public static TypedBean parse(@NonNull JSONObject jsonObject) {
        return PARSER.b(jsonObject, null);
    }

    public static void registerCell(@NonNull SuggestionBeanCell cell) {
        // Every cell, whichever class registers it, goes into the same PARSER.
        PARSER.c(cell);
    }
}
