/*
 * Comparator used by PriorityList.insert, where a positive result places the new entry ahead.
 * Priority from AgooPushMessage.safeGetPriority decides first, with the higher value winning. On
 * equal priority, the side with a non-empty large-icon URL wins. When both or neither have one,
 * the result is 0.
 */
package com.zalnotra.msg.offline;

import android.text.TextUtils;

import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.statusbar.NotificationBarHelper;

final class PriorityOrdering extends PriorityList<OfflineMessageCenter.NotificationSummary> {

    @Override
    public final int compare(NotificationBarHelper.NotificationInfo.LazNotification notification, Object second) {
        // second must be a NotificationSummary or this cast throws ClassCastException.
        OfflineMessageCenter.NotificationSummary summary = (OfflineMessageCenter.NotificationSummary) second;
        int i = AgooPushMessage.safeGetPriority(null);
        // A null second throws NullPointerException here.
        summary.getClass();
        int i2 = AgooPushMessage.safeGetPriority(null);
        if (i > i2) {
            return 1;
        }
        if (i < i2) {
            return -1;
        }

        String iconUrl1 = AgooPushMessage.safeGetLargeIcon(null);
        String iconUrl2 = AgooPushMessage.safeGetLargeIcon(null);
        // Both present or both absent is a tie, and a 0 makes insert place the new entry before
        // that item.
        if ((TextUtils.isEmpty(iconUrl1) && TextUtils.isEmpty(iconUrl2))
                || (!TextUtils.isEmpty(iconUrl1) && !TextUtils.isEmpty(iconUrl2))) {
            return 0;
        }
        if (!TextUtils.isEmpty(iconUrl1)) {
            return 1;
        }
        return -1;
    }

}
