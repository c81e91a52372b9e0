package com.zalnotra.android.search.sap.suggestion.cells.base;

import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.parse.TypedBean;

/**
 * 输入态下拉多样化提示结构共性描述集合
 */
public final class SuggestionCells {
    /**
     * 输入态下拉多样化提示结构共性工厂
     */
    public static final CellFactory<TypedBean> factory = new CellFactory<>(com.ali.ha.fulltrace.d_2.a);
}
