// Stand-in for DinamicX's DXUIAbilityRuntimeContext: what an ability of a template's event
// chain sees of the widget that fired it.
package com.taobao.android.dinamicx.eventchain;

import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXUIAbilityRuntimeContext extends AKAbilityRuntimeContext {
    protected DXRuntimeContext dxRuntimeContext;

    public DXUIAbilityRuntimeContext() {
    }

    public DXUIAbilityRuntimeContext(DXRuntimeContext dxRuntimeContext) {
        this.dxRuntimeContext = dxRuntimeContext;
        if (dxRuntimeContext != null) {
            setContext(dxRuntimeContext.getContext());
        }
    }

    public DXRuntimeContext getDXRuntimeContext() {
        return dxRuntimeContext;
    }

    public DXWidgetNode getWidgetNode() {
        return dxRuntimeContext != null ? dxRuntimeContext.getWidgetNode() : null;
    }
}
