/*
 * Supplies DinamicX extension tables to the template layer. It provides four data parsers and one
 * event handler, each keyed by a fixed long identifier, and returns null for abilities and widget
 * nodes.
 */
package com.zalnotra.android.component;

import com.zalnotra.aios.base.dinamic.parser.PageInfoParser;
import com.zalnotra.aios.base.dinamic.parser.ArrayPatternParser;
import com.zalnotra.aios.base.dinamic.parser.FormatFloorParser;
import com.zalnotra.android.chameleon.bridge.ChameleonExprFunction;
import com.zalnotra.android.chameleon.template.CMLDXExtensionProvider;
import com.zalnotra.android.component.recommend.event.DxJfyEventHandler;
import com.taobao.android.abilitykit.g_2;
import com.taobao.android.dinamicx.expression.parser.h;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.s_2;
import com.taobao.android.dinamicx.widget.z_2;

public class CKExternalFoundationProvider implements CMLDXExtensionProvider {
    @Override
    public DXLongSparseArray<g_2> getAbilities() {
        // Returns null rather than an empty array, so callers must handle null here and in
        // getWidgetNodes.
        return null;
    }

    @Override
    public DXLongSparseArray<h> getDataParsers() {
        // Each call builds a new array with new parser instances.
        DXLongSparseArray<h> arr = new DXLongSparseArray<>();
        arr.i(6191518385133986472L,new PageInfoParser(2));
        arr.i(5741222406649594088L, new ArrayPatternParser(2));
        arr.i(5222354243878557355L,new ChameleonExprFunction(2));
        arr.i(7884956859052619739L,new FormatFloorParser(2));
        return arr;
    }

    @Override
    public DXLongSparseArray<s_2> getEventHandlers() {
        // Each call builds a new array with a new handler instance.
        DXLongSparseArray<s_2> arr = new DXLongSparseArray<>();
        arr.i(438846469786436108L, new DxJfyEventHandler());
        return arr;
    }

    @Override
    public DXLongSparseArray<z_2> getWidgetNodes() {
        return null;
    }
}
