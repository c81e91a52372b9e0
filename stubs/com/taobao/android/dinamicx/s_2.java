// Stand-in for DinamicX's event-handler interface (obfuscated s_2): what the engine calls when
// a template event fires (a: prepare with the bound arguments, b: handle the event).
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public interface s_2 extends DXEventHandler {
    /** prepare the handler before it is bound */
    void a(Object[] args, DXRuntimeContext runtimeContext);

    /** handle the event */
    void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args);

    @Override
    default void handleEvent(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        b(runtimeContext, event, args);
    }

    @Override
    default void prepareEvent(Object[] args, DXRuntimeContext runtimeContext) {
        a(args, runtimeContext);
    }
}
