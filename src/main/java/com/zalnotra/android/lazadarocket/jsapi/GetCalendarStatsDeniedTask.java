/*
 * Runnable that handles a denied calendar permission for a calendar-status query: it logs the
 * denial and replies to the caller with status 2.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.taobao.windvane.jsbridge.WVResult;

import com.alvavia.android.compat.utils.MrvLogger;

final class GetCalendarStatsDeniedTask implements Runnable {

    final MRVUGWVPlugin.GetCalendarStatsPermissionCallback callbackHolder;

    GetCalendarStatsDeniedTask(MRVUGWVPlugin.GetCalendarStatsPermissionCallback callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public final void run() {
        MrvLogger.logDebug("MRVUGWVPlugin", "getCalendarStats---compatPermissionResult---Denied");
        WVResult result1 = new WVResult();
        // Status 2 matches the reply the permission callback sends when building the permission
        // request throws.
        result1.a(2, "status");
        callbackHolder.context.i(result1);
    }

}
