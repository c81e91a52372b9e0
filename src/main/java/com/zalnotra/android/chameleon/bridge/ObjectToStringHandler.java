/*
 * Event handler whose b calls Objects.toString on each argument in order, which maps a null
 * element to "null"; the event and runtime context are not consulted, and a does nothing.
 */
package com.zalnotra.android.chameleon.bridge;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Objects;

public final class ObjectToStringHandler extends b_2 {

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {

       for (int i = 0; i < args.length; i++){
           Objects.toString(args[i]);
       }

    }

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {

    }

}
