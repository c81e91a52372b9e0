/*
 * Forwards DinamicX events to the event dispatcher of the ViewEngine found in a ViewUserContext,
 * passing the root view, the event arguments and any parameter list tagged on the native view.
 * Before dispatch, the event is put into the user context's extra map under "DXEvent", so the
 * listener can reach it through the same context.
 */
package com.zalnotra.android.ug.urender.render.dx.event;

import android.view.View;

import com.zalnotra.android.ug.uevent.ViewEventListener;
import com.zalnotra.android.ug.urender.ViewEngine;
import com.zalnotra.android.ug.urender.ViewUserContext;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;

/**
 * A dinamicx event listener
 */
public final class DxEventHandler extends b_2 {

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        // Any throwable, including a ClassCastException from the casts below, is swallowed, so a
        // failing event is dropped silently.
        try {
            if (context != null && context.getUserContext() != null) {
                Object userContext = context.getUserContext();
                // Any other user context type, a missing "ViewEngine" entry or a null dispatcher
                // ends the call without dispatching.
                if (userContext instanceof ViewUserContext) {
                    ViewUserContext viewUserContext = (ViewUserContext) userContext;
                    ViewEngine viewEngine = (ViewEngine) viewUserContext.mExtraMap.get("ViewEngine");
                    if (viewEngine == null) {
                        return;
                    }
                    ViewEventListener viewEventListener = (ViewEventListener) viewEngine.getEventDispatcher();
                    if (viewEventListener == null) {
                        return;
                    }
                    // This overwrites the previous event, so the map holds only the latest one.
                    viewUserContext.mExtraMap.put("DXEvent", event);
                    // Defaults to an empty list when there is no native view or its tag is not an
                    // ArrayList, so the listener never receives null params.
                    ArrayList eventParams = new ArrayList();
                    View nativeView = context.getNativeView();
                    if (nativeView != null) {
                        Object data = nativeView.getTag(R.id.dinamic3_view_params_key);
                        if (data instanceof ArrayList) {
                            eventParams = (ArrayList) data;
                        }
                    }
                    viewEventListener.dispatchViewEvent(context.getRootView(), args, viewUserContext, eventParams);
                }
            }
        } catch (Throwable th) {
            // ignored
        }
    }

    /**
     * Left empty, so this call has no effect.
     */
    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }
}
