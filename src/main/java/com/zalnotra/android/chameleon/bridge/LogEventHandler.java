/*
 * Event handler whose b passes its argument array unchanged to MrvLogger.chameleonLogOutput with
 * an empty string as the first argument; the event and runtime context are not used, and a does
 * nothing.
 */
package com.zalnotra.android.chameleon.bridge;

import com.alvavia.android.compat.utils.MrvLogger;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class LogEventHandler extends b_2 {

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {

    }

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        MrvLogger.chameleonLogOutput("", args);
    }
}
