/*
 * Abstract base for DinamicX event handlers which, when an event is bound to a view, calls
 * ViewUtils2.setNoRippleForeground on the bound native view, unless the runtime context is null.
 */
package com.zalnotra.android.chameleon.event;

import com.zalnotra.android.utils.ViewUtils2;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;

public abstract class BaseViewEventHandler extends DXAbsEventHandler {

    @Override
    public void prepareBindEventWithArgs(final Object[] args, final DXRuntimeContext dxRuntimeContext) {
       if (dxRuntimeContext!=null){
           ViewUtils2.setNoRippleForeground(dxRuntimeContext.getNativeView(), true);
       }
    }
}
