/*
 * Handles events raised by dynamic-template views on the review page, and the constructor's type
 * picks one of two behaviours. When the framework calls b, it routes to one of two private
 * handlers. Each handler reads the event's first argument as a string command and ignores anything
 * else. Type 0 sends a local broadcast when it receives "ratingAction". Any other type closes the
 * container stored as a tag on the template's root view.
 */
package com.alvavia.android.review.write.event;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.aios.base.dinamic.DXLazTradeUpdateCallbackEventHandler;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Arrays;

/**
 * Event handler
 */
public final class ReviewEventHandler extends b_2 {

    /**
     * Fixed at construction. Only 0 selects the broadcast path; every other value, negative ones
     * included, selects the close path.
     */
    private final int type;

    public ReviewEventHandler(int type) {
        this.type = type;
    }

    /**
     * Left empty; all event work happens in b.
     */
    @Override
    public void a(Object[] objects, DXRuntimeContext runtimeContext) {
    }

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] objects) {
        // For example, new ReviewEventHandler(0) broadcasts, while new ReviewEventHandler(1) or
        // new ReviewEventHandler(5) both take the close path.
        switch (type) {
            case 0:
                handleLocalBroadcastEvent(context, event, objects);
                break;
            default:
                handleLazTradeUpdateEvent(context, event, objects);
                break;
        }
    }

    /**
     * Closes the dialog container stored on the root view when the "close" event arrives.
     */
    private void handleLazTradeUpdateEvent(DXRuntimeContext context, DXEvent event, Object[] objects) {
        // The root view may be null, in which case a "close" command does nothing.
        View view = context.getRootView();
        String errorMessage = "";
        // An empty argument array is logged as an error rather than ignored.
        if (objects.length <= 0) {
            errorMessage = "handleEvent args null";
        } else if (objects[0] instanceof String) {
            Object[] args = objects;
            if (AiosLog.enabled) {
                AiosLog.logDebug("DXLazAiosDialogHandlerEventHandler", "handleEvent: argLength = " + args.length + ", args = " + Arrays.toString(args));
            }
            String apiName = (String) objects[0];
            // The tag is checked for both presence and type before the cast. A string other than
            // "close" returns silently without logging an error.
            if (TextUtils.equals(apiName, "close") && view != null && view.getTag(R.id.laz_aios_dx_item_container) != null && view.getTag(R.id.laz_aios_dx_item_container) instanceof DXLazTradeUpdateCallbackEventHandler) {
                ((DXLazTradeUpdateCallbackEventHandler) view.getTag(R.id.laz_aios_dx_item_container)).close();
            }
            // Returning here skips the error log that the other two branches fall through to.
            return;
        } else {
            // The first argument is present but is not a String.
            errorMessage = "handleEvent api name illegal";
        }
        AiosLog.logError("DXLazAiosDialogHandlerEventHandler", errorMessage);
    }

    /**
     * Sends a local broadcast for the "ratingAction" event.
     */
    private void handleLocalBroadcastEvent(DXRuntimeContext context, DXEvent event, Object[] objects) {
        // Empty arguments are dropped silently, unlike the close path, which logs them.
        if (objects.length == 0) {
            return;
        }
        if (objects[0] instanceof String) {
            String type = (String) objects[0];
            MrvLogger.logDebug("ReviewHandler", "event = " + objects[0]);
            // A Context is required because LocalBroadcastManager is obtained per Context. Without
            // one, the event is only logged.
            if ("ratingAction".equals(type) && context.getContext() != null) {
                // The intent carries no extras, so receivers can react only to the action itself.
                Intent intent = new Intent("com.alvavia.android.review.RATING_ACTION");
                LocalBroadcastManager.getInstance(context.getContext()).sendBroadcast(
                        intent);
            }
        }
    }
}
