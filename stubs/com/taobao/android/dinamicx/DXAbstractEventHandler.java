// Stand-in for DinamicX's DXAbstractEventHandler: an event handler whose subclasses override
// handleEvent/prepareEvent; the engine's calls reach them.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public abstract class DXAbstractEventHandler extends b_2 {
    public DXAbstractEventHandler() {
    }

    @Override
    public void handleEvent(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
    }

    @Override
    public void prepareEvent(Object[] args, DXRuntimeContext runtimeContext) {
    }

    @Override
    public void a(Object[] args, DXRuntimeContext runtimeContext) {
        prepareEvent(args, runtimeContext);
    }

    @Override
    public void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        handleEvent(runtimeContext, event, args);
    }
}
