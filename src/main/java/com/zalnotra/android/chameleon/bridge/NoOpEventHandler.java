/*
 * An event handler whose two overrides have empty bodies, so an event routed to it, or a call to
 * a(), has no effect.
 */
package com.zalnotra.android.chameleon.bridge;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class NoOpEventHandler extends com.taobao.android.dinamicx.b_2 {

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
   }
}
