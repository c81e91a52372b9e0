package com.zaldelio.android.shopping.atmosphere;

import com.zalnotra.android.chameleon.expression.LocalizedStringExpr;
import com.zalnotra.android.chameleon.template.CMLDXExtensionProvider;
import com.taobao.android.abilitykit.AbilityBuilder;
import com.taobao.android.dinamicx.EventHandler;
import com.taobao.android.dinamicx.expression.parser.DataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;

/**
 * Supplies extensions for Chameleon templates; only a data parser is registered.
 */
public class MrvAtmosphereCMLProvider implements CMLDXExtensionProvider {
    @Override
    public DXLongSparseArray<DataParser> getDataParsers() {
        DXLongSparseArray<DataParser> extensions = new DXLongSparseArray<>();
        // The key pairs with LocalizedStringExpr as given; changing it changes which lookup
        // resolves to this parser.
        extensions.put(836216709358621125L, new LocalizedStringExpr(1));
        return extensions;
    }

    @Override
    public DXLongSparseArray<AbilityBuilder> getAbilities() {
        // No abilities, event handlers or widget nodes are added; null is returned for each.
        return null;
    }

    @Override
    public DXLongSparseArray<EventHandler> getEventHandlers() {
        return null;
    }

    @Override
    public DXLongSparseArray<DXWidgetNodeFactory> getWidgetNodes() {
        return null;
    }
}
