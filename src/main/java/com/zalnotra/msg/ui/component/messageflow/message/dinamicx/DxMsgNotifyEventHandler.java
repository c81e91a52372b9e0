/*
 * Forwards a template event to every listener from MessageFlowRegistry as an Event of type 1. The
 * Event carries the raw event, the first one or two arguments and, when a runtime context exists,
 * its Android context plus an identifier=<template id> string in ext.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import com.zalnotra.msg.ui.init.MessageFlowRegistry;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.Iterator;

public final class DxMsgNotifyEventHandler extends com.taobao.android.dinamicx.b_2 {
    public DxMsgNotifyEventHandler() {
    }

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    @Override
    public final void b(DXRuntimeContext context, DXEvent dxEvent, Object[] args) {
        ArrayList listeners = MessageFlowRegistry.getListeners();
        Event event = new Event(1);
        event.object = dxEvent;
        // At least one argument is required; the second is copied only if present, and any beyond
        // it are dropped.
        event.arg0 = args[0];
        if (args.length > 1) {
            event.arg1 = args[1];
        }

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
