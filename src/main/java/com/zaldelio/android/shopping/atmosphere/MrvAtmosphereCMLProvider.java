/*
 * Supplies the template engine with one extra data parser and with no abilities, event handlers or
 * widget nodes.
 */
package com.zaldelio.android.shopping.atmosphere;

import com.zalnotra.android.chameleon.expression.LocalizedStringExpr;
import com.zalnotra.android.chameleon.template.CMLDXExtensionProvider;
import com.taobao.android.abilitykit.g_2;
import com.taobao.android.dinamicx.s_2;
import com.taobao.android.dinamicx.expression.parser.h;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.z_2;

public class MrvAtmosphereCMLProvider implements CMLDXExtensionProvider {
    @Override
    public DXLongSparseArray<h> getDataParsers() {
        DXLongSparseArray<h> extensions = new DXLongSparseArray<>();
        // A single LocalizedStringExpr is registered under the fixed long key.
        extensions.put(836216709358621125L, new LocalizedStringExpr(1));
        return extensions;
    }

    @Override
    public DXLongSparseArray<g_2> getAbilities() {
        // The three remaining getters return null rather than empty arrays.
        return null;
    }

    @Override
    public DXLongSparseArray<s_2> getEventHandlers() {
        return null;
    }

    @Override
    public DXLongSparseArray<z_2> getWidgetNodes() {
        return null;
    }
}
