/*
 * Runnable that handles a granted calendar permission for a calendar-status query by running the
 * plugin's calendar lookup with the event name and callback context captured in the permission
 * callback.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import com.alvavia.android.compat.utils.MrvLogger;

final class GetCalendarStatsGrantedTask implements Runnable {

    final MRVUGWVPlugin.GetCalendarStatsPermissionCallback callbackHolder;

    GetCalendarStatsGrantedTask(MRVUGWVPlugin.GetCalendarStatsPermissionCallback callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public final void run() {
        MrvLogger.logDebug("MRVUGWVPlugin", "getCalendarStats---compatPermissionResult---Granted");
        MRVUGWVPlugin.GetCalendarStatsPermissionCallback holder = this.callbackHolder;
        holder.outer.getCalendarStatus(holder.eventName, holder.context);
    }

}
