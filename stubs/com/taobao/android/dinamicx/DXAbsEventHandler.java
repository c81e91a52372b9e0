// Stand-in for DinamicX's DXAbsEventHandler: an event handler whose subclasses override
// handleEvent/prepareBindEventWithArgs; the engine's calls reach them.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public abstract class DXAbsEventHandler extends b_2 {
    public DXAbsEventHandler() {
    }

    @Override
    public void handleEvent(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
    }

    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
    }

    @Override
    public void a(Object[] args, DXRuntimeContext runtimeContext) {
        prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        handleEvent(runtimeContext, event, args);
    }
}
