package com.alvavia.android.trade.core.dinamic.event;

import com.alvavia.android.trade.core.dinamic.parser.ViewInfoParser;
import com.alvavia.android.trade.core.dinamic.view.BadgeWidgetNode;
import com.zalnotra.android.chameleon.template.CMLDXExtensionProvider;
import com.taobao.android.abilitykit.g_2;
import com.taobao.android.dinamicx.expression.parser.h;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.s_2;
import com.taobao.android.dinamicx.widget.z_2;

/**
 * The trade module's share of every Chameleon engine (loaded by name in CMLDXGlobalInitializer):
 * the trade template handlers that need no cart engine, under the ids the cart's own DinamicX
 * provider registers them with (CartDinamicProvider).
 */
public class TradeCMLExternalFoundationProvider implements CMLDXExtensionProvider {

    @Override
    public DXLongSparseArray<g_2> getAbilities() {
        // No abilities are added; callers get null here, not an empty array.
        return null;
    }

    @Override
    public DXLongSparseArray<s_2> getEventHandlers() {
        DXLongSparseArray<s_2> eventHandlers = new DXLongSparseArray<>();
        // Same id as in CheckoutDinamicProvider.registerEventHandlers; keep the two equal so a
        // template finds the same handler in either engine. Each call builds a new array and new
        // handlers.
        eventHandlers.i(-4449603924179062592L, new ScrollToOffsetEventHandler());
        return eventHandlers;
    }

    @Override
    public DXLongSparseArray<h> getDataParsers() {
        DXLongSparseArray<h> dataParsers = new DXLongSparseArray<>();
        // Same parser id as CheckoutDinamicProvider.registerParsers.
        dataParsers.i(5812618520137851426L, new ViewInfoParser());
        return dataParsers;
    }

    @Override
    public DXLongSparseArray<z_2> getWidgetNodes() {
        DXLongSparseArray<z_2> widgetNodes = new DXLongSparseArray<>();
        // Same widget id as CheckoutDinamicProvider.registerViewBuilders.
        widgetNodes.i(-8637375622181885192L, new BadgeWidgetNode.BadgeNodeFactory());
        return widgetNodes;
    }
}
