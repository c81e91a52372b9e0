/*
 * Runnable that handles a denied calendar permission for an add-calendar request: it logs the
 * denial and replies to the caller's callback context with status 0.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.taobao.windvane.jsbridge.WVResult;

import com.alvavia.android.compat.utils.MrvLogger;

final class AddCalendarDeniedTask implements Runnable {

    final MRVUGWVPlugin.AddCalendarPermissionCallback callbackHolder;

    AddCalendarDeniedTask(MRVUGWVPlugin.AddCalendarPermissionCallback callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public final void run() {
        // Status 0 is the same value addCalendar reports when no event could be inserted, so the
        // caller cannot tell denial apart from a failed insert.
        MrvLogger.logDebug("MRVUGWVPlugin", "addCalendar---compatPermissionResult---Denied");
        WVResult result1 = new WVResult();
        result1.a(0, "status");
        callbackHolder.context.i(result1);
    }

}
