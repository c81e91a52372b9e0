/*
 * Turns a template event that carries at least three arguments into an Event of type 5 and hands
 * it to every listener returned by MessageFlowRegistry.getListeners(). The first three arguments
 * become arg0 to arg2, and the raw event goes in object. When a runtime context is present, its
 * Android context is copied in, plus an identifier=<template id> string in ext when a template
 * item exists. The empty override of a means only b does any work.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import com.zalnotra.msg.ui.init.MessageFlowRegistry;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.Iterator;

public final class DxMsgFocusEventHandler extends com.taobao.android.dinamicx.b_2 {
    public DxMsgFocusEventHandler() {
    }

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    @Override
    public final void b(DXRuntimeContext context, DXEvent dxEvent, Object[] args) {
        // With fewer than three arguments nothing is dispatched; arguments after the third are
        // ignored.
        if (args.length < 3) {
            android.taobao.windvane.util.d_2.l(4, "DXImFoucsTapEventHandler", " check args " + args);
        } else {
            ArrayList listeners = MessageFlowRegistry.getListeners();
            Event event = new Event(5);
            event.object = dxEvent;
            event.arg0 = args[0];
            event.arg1 = args[1];
            event.arg2 = args[2];
            if (context != null) {
                event.context = context.getContext();
                if (context.getDxTemplateItem() != null) {
                    event.ext = "identifier=" + context.getDxTemplateItem().getIdentifier();
                }
            }

            EventListener listener;
            for(Iterator iter = listeners.iterator(); iter.hasNext(); listener.onEvent(event)) {
                listener = (EventListener)iter.next();
            }

        }
    }
}
