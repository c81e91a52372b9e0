// Stand-in for DinamicX's DXEventHandler: what a template event is handed to.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public interface DXEventHandler {
    void handleEvent(DXRuntimeContext runtimeContext, DXEvent event, Object[] args);

    default void prepareEvent(Object[] args, DXRuntimeContext runtimeContext) {
    }
}
