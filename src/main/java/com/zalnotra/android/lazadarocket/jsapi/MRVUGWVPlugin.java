/*
 * Serves the JS bridge actions "addCalendar" and "getCalendarStatus". addCalendar parses the JSON
 * params, checks WRITE_CALENDAR through CompatPermissionUtil, and then, directly or after a
 * runtime permission prompt, replaces any events found under the same event name with a new event
 * and reminder. After a successful insert it records the event name in the "SP_UG" storage.
 * getCalendarStatus first checks that stored record, and only when it is present checks
 * READ_CALENDAR and looks the events up. The nested permission callbacks hold each request's
 * values until the permission outcome is known, and the Granted and Denied tasks hand them back to
 * this plugin.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CalendarContract;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.compat.utils.StringUtils2;
import com.zalnotra.android.lazadarocket.utils.CalendarEventUtil;
import com.zalnotra.android.weex.utils.CompatPermissionUtil;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Each request reports back through the callback context it arrives with, by one reply carrying an
 * integer "status", or by the failure call when the params are not a JSON object.
 */
public class MRVUGWVPlugin extends WVApiPlugin {
    private static final String TAG = "MRVUGWVPlugin";

    private static final String UG_WV_ACTION_ADD_CALENDAR = "addCalendar";
    private static final String UG_WV_KEY_TITLE = "title";
    private static final String UG_WV_KEY_START_TIME = "starttime";
    private static final String UG_WV_KEY_END_TIME = "endtime";
    private static final String UG_WV_KEY_LINK = "link";
    private static final String UG_WV_KEY_REMINDER_MINUTES = "reminderMinutes";

    private static final String UG_WV_ACTION_GET_CALENDAR_STATUS = "getCalendarStatus";
    private static final String UG_WV_KEY_EVENT_NAME = "eventName";
    private static final String UG_WV_KEY_STATUS = "status";

    /**
     * Used whenever the requested reminder is zero, negative or could not be read.
     */
    private static final int DEFAULT_REMINDER_MINUTES = 15;

    /**
     * Returning false marks the action as not handled; the private handlers also return false when
     * the params cannot be parsed or there is no context.
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBackContext) {

        if (TextUtils.equals(action, UG_WV_ACTION_ADD_CALENDAR)) {
            return addCalendar(params, callBackContext);
        }

        if (TextUtils.equals(action, UG_WV_ACTION_GET_CALENDAR_STATUS)) {
            return getCalendarStats(params, callBackContext);
        }

        return false;
    }

    /**
     * Answers status 0 at once unless the "SP_UG" record shows that an event was added under this
     * name. Otherwise it asks for READ_CALENDAR and lets the callback query the calendar, so the
     * reply comes asynchronously.
     */
    private boolean getCalendarStats(String params, WVCallBackContext context) {
        MrvLogger.logDebug(TAG, "getCalendarStats---params:" + params);
        JSONObject paramsObj = JSON.parseObject(params);
        if (paramsObj == null) {
            MrvLogger.logInfo(TAG, "paramsObj == null");
            context.c();
            return false;
        }

        String eventName = paramsObj.getString(UG_WV_KEY_EVENT_NAME);
        StorageService service = ServiceLocator.<StorageService>getService(StorageService.class);
        StorageOption option = new StorageOption("SP_UG");
        // addCalendar writes this key, with the event name as its value, only after an insert
        // returns a positive id; an absent key reads as "".
        String spCalStatus = service.openStorage(option).getString("CalendarStatus_" + eventName, "");
        // Example: eventName "sale" with the stored value "sale" gives 1, while an absent key
        // gives "" and therefore 0.
        int spStatus = TextUtils.equals(spCalStatus, eventName) ? 1 : 0;
        MrvLogger.logDebug(TAG, "getCalendarStats---spStatus:" + spStatus);
        if (spStatus == 0) {
            WVResult result = new WVResult();
            result.a(0, UG_WV_KEY_STATUS);
            context.i(result);
            return true;
        }

        // With a null context no permission check runs and no reply is sent; the false return is
        // the only signal.
        if (this.mContext != null) {
            CompatPermissionUtil.checkPermissions(this.mContext,
                    new GetCalendarStatsPermissionCallback(this, context, eventName),
                    new String[]{Manifest.permission.READ_CALENDAR});

        } else {
            return false;
        }
        return true;
    }

    /**
     * Reports 1 when at least one calendar event is found for the name and 0 otherwise. The loop
     * only logs each id; the status depends only on whether the list is empty.
     */
    final void getCalendarStatus(String eventName, WVCallBackContext context) {
        ArrayList<Long> eventIDs = CalendarEventUtil.getCalendarEventIds(this.mContext, eventName);
        int status = 0;
        if (!eventIDs.isEmpty()) {
            status = 1;
            Iterator iterator = eventIDs.iterator();
            while (iterator.hasNext()) {
                long eventID = (Long) iterator.next();
                MrvLogger.logDebug("CalendarUtil", "getCalendarStatus---eventID:" + eventID);
            }
        } else {
            MrvLogger.logDebug("CalendarUtil", "getCalendarStatus---eventIDs is null");
        }

        WVResult result = new WVResult();
        result.a(status, UG_WV_KEY_STATUS);
        context.i(result);
    }


    @SuppressLint("WrongConstant")
    private boolean addCalendar(String params, WVCallBackContext callBackContext) {
        // A params string that does not parse to a JSON object gets the failure callback and a
        // false return before any permission is requested.
        JSONObject paramsObj = JSON.parseObject(params);
        if (paramsObj == null) {
            MrvLogger.logInfo(TAG, "paramsObj == null");
            callBackContext.c();
            return false;
        }

        String eventName = paramsObj.getString(UG_WV_KEY_EVENT_NAME);
        String title = paramsObj.getString(UG_WV_KEY_TITLE);
        // getLong on a missing key returns null, so a request without both times gets an error
        // callback.
        Long startTimeObj = paramsObj.getLong(UG_WV_KEY_START_TIME);
        Long endTimeObj = paramsObj.getLong(UG_WV_KEY_END_TIME);
        if (startTimeObj == null || endTimeObj == null) {
            MrvLogger.logInfo(TAG, "starttime or endtime == null");
            callBackContext.c();
            return false;
        }
        long startTime = startTimeObj;
        long endTime = endTimeObj;
        // The reminder is read through a generic path walk; with this one-segment path it reduces
        // to reading the "reminderMinutes" key of the params.
        String reminderMinutesPath = "reminderMinutes";
        int reminderMinutes;
        // Walks a dotted path (parts may carry an [index]) through the params to read an integer.
        if (!StringUtils2.isBlank(reminderMinutesPath)) {
            String[] pathParts = reminderMinutesPath.split("\\.");
            try {
                Object node = paramsObj;
                for (String part : pathParts) {
                    int index;
                    JSONArray array;
                    if (node instanceof JSONObject) {
                        // A segment such as "items[2]" is split into key "items" and index 2, and
                        // the walk continues at element 2 of that array. A plain segment reads a
                        // key. While the node is an array, a bare numeric segment indexes it, and
                        // a node that is neither an object nor an array is left unchanged.
                        if (!part.matches(".+\\[\\d+\\]")) {
                            node = ((JSONObject) node).get(part);
                            continue;
                        }
                        String key = part.substring(0, part.indexOf('['));
                        index = Integer.parseInt(part.substring(part.indexOf('[') + 1, part.indexOf(']')));
                        array = ((JSONObject) node).getJSONArray(key);
                    } else {
                        if (!(node instanceof JSONArray)) {
                            continue;
                        }
                        index = Integer.parseInt(part);
                        array = (JSONArray) node;
                    }
                    node = array.get(index);
                }
                // Cast rather than converted: a missing key yields null, which throws on unboxing,
                // and a non-integer value, such as the string "20", throws ClassCastException.
                reminderMinutes = (Integer) node;
            } catch (Exception e) {
                MrvLogger.reportException("arise_compat", "MRVSafeJsonUtils.getJsonInteger", e);
                // Every read failure, including a bad index or a non-numeric segment, ends as -1,
                // which addCalendar later replaces with 15.
                reminderMinutes = -1;
            }
        } else {
            reminderMinutes = -1;
        }
        String link = paramsObj.getString(UG_WV_KEY_LINK);

        // The permission callback receives every value read here, because the insert may run later
        // from a Granted task once the user answers the prompt.
        if (this.mContext != null) {
            CompatPermissionUtil.checkPermissions(this.mContext,
                    new AddCalendarPermissionCallback(this, callBackContext, eventName, title, startTime, endTime, reminderMinutes, link),
                    new String[]{Manifest.permission.WRITE_CALENDAR});

        } else {
            MrvLogger.logInfo(TAG, "mContext is not Activity");
            return false;
        }

        return true;
    }

    /**
     * Runs only after WRITE_CALENDAR is available, and replies exactly once, with status 1 when
     * the new event got a positive id and 0 otherwise. Delete and insert errors are reported and
     * swallowed rather than thrown.
     */
    final void addCalendar(WVCallBackContext callBackContext, String eventName, String title, long startTime, long endTime, int reminderMinutes, String link) {
        MrvLogger.logInfo(TAG, "add start:" + System.currentTimeMillis() + "----title:" + title + "---eventName:" + eventName + "---startTime:" + startTime + "---endTime:" + endTime + "---url:" + link + "---reminderMinutes:" + reminderMinutes);

        // Example: -1 from a failed read, or an explicit 0, becomes 15 minutes.
        if (reminderMinutes <= 0) {
            reminderMinutes = DEFAULT_REMINDER_MINUTES;
        }

        Context context = this.mContext;
        // Remove earlier events stored under the same name before inserting the new one.
        ArrayList<Long> eventIDs = CalendarEventUtil.getCalendarEventIds(context, eventName);
        if (eventIDs.isEmpty()) {
            MrvLogger.logDebug("CalendarUtil", "deleteByEventName---eventIDs is null");
        } else {
            for (Long eventID : eventIDs) {
                long id = eventID;
                MrvLogger.logDebug("CalendarUtil", "deleteByEventName---eventID:" + id);
                // Each delete is guarded separately, so one failure does not stop the remaining
                // ids from being removed.
                try {
                    context.getContentResolver()
                            .delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null);
                } catch (Exception e) {
                    MrvLogger.reportException("CalendarUtil", "deleteCalendarEvent", e);
                }
            }
        }

        // Stays 0 when the insert throws, including when insert returns null and
        // getLastPathSegment throws on it; that 0 drives both the skipped storage write and status
        // 0.
        long eventId = 0L;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues event = new ContentValues();
            event.put("calendar_id", Integer.valueOf(1));
            event.put("title", title);
            event.put("description", link);
            event.put("dtstart", Long.valueOf(startTime));
            event.put("dtend", Long.valueOf(endTime));
            event.put("eventTimezone", TimeZone.getDefault().getID());
            event.put("hasAlarm", Integer.valueOf(1));
            // The event name is stored in the exrule column, the only column here that carries it.
            event.put("exrule", eventName);
            // The new row's id is the last path segment of the URI that insert returns.
            eventId = Long.parseLong(contentResolver.insert(CalendarContract.Events.CONTENT_URI, event).getLastPathSegment());
            if (reminderMinutes > 0) {
                ContentValues reminder = new ContentValues();
                reminder.put("event_id", Long.valueOf(eventId));
                reminder.put("minutes", Integer.valueOf(reminderMinutes));
                reminder.put("method", Integer.valueOf(1));
                contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
        } catch (Exception e) {
            MrvLogger.reportException("CalendarUtil", "addCalendarEvent", e);
        }

        // The storage record is written only for a real insert, which is the state
        // getCalendarStats depends on before it queries the calendar.
        if (eventId > 0) {
            StorageService service = ServiceLocator.<StorageService>getService(StorageService.class);
            StorageOption option = new StorageOption("SP_UG");
            service.openStorage(option).putString("CalendarStatus_" + eventName, eventName);
        }

        WVResult result = new WVResult();
        result.a(eventId > 0 ? 1 : 0, UG_WV_KEY_STATUS);
        callBackContext.i(result);
    }

    /**
     * Keeps one status query's event name and callback context across the asynchronous permission
     * check.
     */
    static final class GetCalendarStatsPermissionCallback implements CompatPermissionUtil.ResultCallback {

        final MRVUGWVPlugin outer;
        final WVCallBackContext context;
        final String eventName;

        GetCalendarStatsPermissionCallback(MRVUGWVPlugin outer, WVCallBackContext context, String eventName) {
            this.outer = outer;
            this.context = context;
            this.eventName = eventName;
        }

        @Override
        public final void onResult(boolean result) {
            MrvLogger.logDebug(TAG, "getCalendarStats---compatPermissionResult---result:" + result);
            // When the permission is already held the lookup runs at once; otherwise a runtime
            // request covering both READ_CALENDAR and WRITE_CALENDAR is built, and the Granted and
            // Denied tasks each wrap this callback.
            if (result) {
                outer.getCalendarStatus(eventName, context);
                return;
            }

            try {
                PermissionProposer.PermissionRequestTask permissionTask = PermissionProposer.buildPermissionTask(outer.mContext, new String[]{
                        Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
                permissionTask.f();
                permissionTask.setTaskOnPermissionGranted(new GetCalendarStatsGrantedTask(this));
                permissionTask.setTaskOnPermissionDenied(new GetCalendarStatsDeniedTask(this));
                permissionTask.c();
            } catch (Exception e) {
                MrvLogger.reportException(TAG, "getCalendarStats.buildPermissionTask", e);
                WVResult result1 = new WVResult();
                result1.a(2, UG_WV_KEY_STATUS);
                context.i(result1);
            }
        }
    }

    /**
     * Keeps one add request's values across the asynchronous permission check, so the insert can
     * run unchanged once the permission is available.
     */
    static final class AddCalendarPermissionCallback implements CompatPermissionUtil.ResultCallback {

        final MRVUGWVPlugin outer;
        final WVCallBackContext context;
        final String eventName;
        final String title;
        final long startTime;
        final long endTime;
        final int reminderMinutes;
        final String link;

        AddCalendarPermissionCallback(MRVUGWVPlugin outer, WVCallBackContext context, String eventName, String title, long startTime, long endTime, int reminderMinutes, String link) {
            this.outer = outer;
            this.context = context;
            this.eventName = eventName;
            this.title = title;
            this.startTime = startTime;
            this.endTime = endTime;
            this.reminderMinutes = reminderMinutes;
            this.link = link;
        }

        @Override
        public final void onResult(boolean result) {
            MrvLogger.logDebug(TAG, "getCalendarStats---compatPermissionResult---result:" + result);
            // The Granted task replays the same call made here, so both paths insert the event
            // with the values captured at request time.
            if (result) {
                outer.addCalendar(context, eventName, title, startTime, endTime, reminderMinutes, link);
                return;
            }

            try {
                PermissionProposer.PermissionRequestTask permissionTask = PermissionProposer.buildPermissionTask(outer.mContext, new String[]{
                        Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
                permissionTask.f();
                permissionTask.setTaskOnPermissionGranted(new AddCalendarGrantedTask(this));
                permissionTask.setTaskOnPermissionDenied(new AddCalendarDeniedTask(this));
                permissionTask.c();
            } catch (Exception e) {
                // A failure building or starting the permission request replies status 0, the same
                // value the Denied task sends.
                MrvLogger.reportException(TAG, "addCalendar.buildPermissionTask", e);
                WVResult result1 = new WVResult();
                result1.a(0, UG_WV_KEY_STATUS);
                context.i(result1);
            }
        }
    }
}
