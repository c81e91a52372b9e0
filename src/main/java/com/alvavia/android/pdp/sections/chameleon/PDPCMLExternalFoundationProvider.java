/*
 * Supplies the extensions that the Chameleon template engine asks for: no abilities or widget
 * nodes, a set of six event handlers and one data parser. Each call builds new handler and parser
 * instances, each stored in a DXLongSparseArray under a fixed long identifier that the templates
 * must match.
 */
package com.alvavia.android.pdp.sections.chameleon;

import com.alvavia.android.pdp.sections.chameleon.event.DXAriseCollectVoucherEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.DXAriseChameleonActionEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.FoldToggleEvent;
import com.alvavia.android.pdp.sections.chameleon.event.TrackNavigateEvent;
import com.alvavia.android.pdp.sections.chameleon.event.TrackEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.PdpActionEventHandler;
import com.zalnotra.android.chameleon.template.CMLDXExtensionProvider;
import com.zalnotra.android.pdp.utils.PanelSelectCallback;
import com.taobao.android.abilitykit.g_2;
import com.taobao.android.dinamicx.expression.parser.h;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.s_2;
import com.taobao.android.dinamicx.widget.z_2;

public class PDPCMLExternalFoundationProvider implements CMLDXExtensionProvider{

    public PDPCMLExternalFoundationProvider() {
    }

    /**
     * No abilities are provided, so callers get null rather than an empty array.
     */
    @Override
    public DXLongSparseArray<g_2> getAbilities() {
        return null;
    }

    @Override
    public DXLongSparseArray<s_2> getEventHandlers() {
        // The long constants are the identifiers under which templates find these handlers, so
        // changing one breaks every template event that uses it.
        DXLongSparseArray<s_2> eventHandlers = new DXLongSparseArray<>();
        eventHandlers.i(-6017895724233240259L, new TrackNavigateEvent(0));
        eventHandlers.i(5571901782511489586L, new TrackEventHandler(0));
        eventHandlers.i(-2993225662602894629L, new PdpActionEventHandler(0));
        eventHandlers.i(7884519821280192772L, new DXAriseChameleonActionEventHandler(0));
        // FoldToggleEvent and the voucher handler use no-argument constructors, while the other
        // four are built with 0.
        eventHandlers.i(1228466087658164831L, new FoldToggleEvent());
        // register collect voucher event handler
        eventHandlers.i(1102335968683577545L, new DXAriseCollectVoucherEventHandler());
        return eventHandlers;
    }

    @Override
    public DXLongSparseArray<h> getDataParsers() {
        DXLongSparseArray<h> dataParsers = new DXLongSparseArray<>();
        // The only data parser is a PanelSelectCallback under its own fixed identifier.
        dataParsers.i(-4656656359780882563L, new PanelSelectCallback());
        return dataParsers;
    }

    /**
     * Widget nodes are also null rather than an empty array.
     */
    @Override
    public DXLongSparseArray<z_2> getWidgetNodes() {
        return null;
    }
}
