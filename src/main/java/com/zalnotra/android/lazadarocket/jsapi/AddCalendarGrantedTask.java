/*
 * Runnable that handles a granted calendar permission for an add-calendar request by replaying it:
 * every value captured in the permission callback is passed unchanged to the plugin's
 * seven-argument addCalendar.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import com.alvavia.android.compat.utils.MrvLogger;

final class AddCalendarGrantedTask implements Runnable {

    final MRVUGWVPlugin.AddCalendarPermissionCallback callbackHolder;

    AddCalendarGrantedTask(MRVUGWVPlugin.AddCalendarPermissionCallback callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public final void run() {
        MrvLogger.logDebug("MRVUGWVPlugin", "addCalendar---compatPermissionResult---Granted");
        MRVUGWVPlugin.AddCalendarPermissionCallback holder = this.callbackHolder;
        holder.outer.addCalendar(holder.context, holder.eventName, holder.title, holder.startTime, holder.endTime, holder.reminderMinutes, holder.link);
    }

}
