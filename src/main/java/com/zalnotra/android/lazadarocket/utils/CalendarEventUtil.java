/*
 * Queries the device calendar provider for events whose EXRULE column equals the given string and
 * collects their row IDs. Failures are reported to the logger and swallowed, so the caller always
 * gets a list back.
 */
package com.zalnotra.android.lazadarocket.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.alvavia.android.compat.utils.MrvLogger;

import java.util.ArrayList;

/**
 * Finds the IDs of calendar events whose exrule equals the given value.
 */
public final class CalendarEventUtil {
    @SuppressLint("Range")
    public static ArrayList getCalendarEventIds(Context context, String exDate) {
        // This list is returned unchanged when the query throws or yields no cursor, so callers
        // get an empty list rather than null.
        ArrayList eventIds = new ArrayList();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String calID = CalendarContract.Events._ID;
            String[] projection = {calID};
            String selection = CalendarContract.Events.EXRULE + " = ?";
            String[] selectionArgs = {exDate};
            Cursor cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each ID is autoboxed, so the raw list holds Long values.
                    long eventID = cursor.getLong(cursor.getColumnIndex(calID));
                    eventIds.add(eventID);
                }
                cursor.close();
            }
        } catch (Exception exception) {
            MrvLogger.reportException("CalendarUtil", "getCalendarEventIDs", exception);
        }
        return eventIds;
    }

}
