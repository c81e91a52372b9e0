/*
 * Declares four getters, each returning a DXLongSparseArray keyed by long id, named for widget
 * nodes, data parsers, event handlers and abilities.
 */
package com.zalnotra.android.chameleon.template;

import com.taobao.android.abilitykit.g_2;
import com.taobao.android.dinamicx.expression.parser.h;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.s_2;
import com.taobao.android.dinamicx.widget.z_2;

public interface CMLDXExtensionProvider {

    DXLongSparseArray<z_2> getWidgetNodes();

    DXLongSparseArray<h> getDataParsers();

    DXLongSparseArray<s_2> getEventHandlers();

    DXLongSparseArray<g_2> getAbilities();
}
