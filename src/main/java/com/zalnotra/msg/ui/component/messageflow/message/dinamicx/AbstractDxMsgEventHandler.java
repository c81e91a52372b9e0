/*
 * Base class whose final empty override of a leaves subclasses to supply only their b handling.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import com.taobao.android.dinamicx.DXRuntimeContext;

public abstract class AbstractDxMsgEventHandler extends com.taobao.android.dinamicx.b_2 {
    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }
}
