/*
 * Keeps the local store of Agoo push messages used for recall. Incoming messages are saved with
 * fresh recall info, and later status and display changes are written back to the same record.
 * getSuggestMessage and getSuggestPushMessage query for messages received within the last day,
 * passing along the types whose display limit for today is already reached. Limits come from
 * remote config and counts from preferences, and a count applies only if its last display time
 * falls on today. The async methods post their store writes to the IO executor, so they return
 * before the write happens.
 */
package com.zalnotra.controller.data;

import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.config.PushConfigPrefs;
import com.zalnotra.controller.orange.OrangeConfigs;
import com.zalnotra.controller.sp.PushSharedPrefs;
import com.zalnotra.msg.notification.controller.scenes.NotifySceneConfig;
import com.zalnotra.msg.notification.data.AgooMessageStore;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;
import com.zalnotra.msg.notification.model.AgooPushMessageRecallInfo;

import java.util.ArrayList;
import java.util.List;

public class AgooPushMessageDataHelper {

    /**
     * Creates recall info only when none exists, so a display count and status already on the
     * message are kept. A new record starts with status 0, notify status 0 and the current time as
     * receive time. Priority falls back to 0 and collapse id to null when the body or its exts are
     * missing.
     */
    private static void fillRecallInfo(@NonNull final AgooPushMessage message) {
        if (message.getRecallInfo() == null) {
            AgooPushMessageRecallInfo recallInfo = new AgooPushMessageRecallInfo();
            recallInfo.setReceiveTime(System.currentTimeMillis());

            AgooPushMessageBody body = message.getBody();
            recallInfo.setPriority(body == null || body.getExts() == null ? 0 : body.getExts().getPriority());

            AgooPushMessageBody body1 = message.getBody();
            recallInfo.setCollapseId(body1 == null || body1.getExts() == null ? null : body1.getExts().getCollapsedId());

            recallInfo.setStatus(0);
            recallInfo.setNotifyStatus(0);

            message.setRecallInfo(recallInfo);
        }
    }

    /**
     * Saves the incoming Agoo push message if it has a message id and is not an IM message.
     */
    public static void saveMessageIfValid(@NonNull final AgooPushMessage message) {
        boolean invalid = TextUtils.isEmpty(message.getMessageId())
                || AgooPushMessage.isIMMessages(message);
        if (invalid) {
            return;
        }

        // Recall info is filled before the insert so that the stored record carries receive time,
        // priority and collapse id.
        fillRecallInfo(message);

        AgooMessageStore.insert(message);
    }

    /**
     * Gets a message to recall, passing the collapse ids whose daily display limit is reached.
     */
    public static AgooPushMessage getSuggestMessage() {
        ArrayList<String> collapsedIds = new ArrayList<>();
        // Each check adds a collapse id when today's count for that type has reached its limit.
        // The order check defaults to -1, so order messages are never excluded unless remote
        // config sets a limit.
        if (isDisplayLimitReached(-1, "order_display_count", "laz_msg_order_xfw_display_time", "laz_msg_order_xfw_display_count")) {
            collapsedIds.add("1002");
        }
        if (isDisplayLimitReached(6, "promotion_display_count", "laz_msg_promotion_xfw_display_time", "laz_msg_promotion_xfw_display_count")) {
            collapsedIds.add("1001");
        }
        if (isDisplayLimitReached(6, "alert_display_count", "laz_msg_alert_xfw_display_time", "laz_msg_alert_xfw_display_count")) {
            collapsedIds.add("1003");
        }

        return AgooMessageStore.queryMessage(getRecallStartTime(), collapsedIds);
    }

    /**
     * Runs the same limit check as getSuggestMessage, but over every NotifySceneConfig.MsgType,
     * taking the limit from push config and the count from PushConfigPrefs. A missing limit (-1)
     * never excludes a type. Example: with limit 3, a last display today and a stored count of 3,
     * 3 >= 3 holds, so that type is excluded.
     */
    public static AgooPushMessage getSuggestPushMessage() {
        ArrayList exceededMsgTypes = new ArrayList<>();

        for (NotifySceneConfig.MsgType type : NotifySceneConfig.MsgType.values()) {

            final int config = PushConfigManager.getConfig(type.getMaxCountConfigName(), -1);
            String timestampConfigName = type.getTimestampConfigName();
            String countConfigName = type.getCountConfigName();

            long lastTimestamp = PushConfigPrefs.getLong(0L, timestampConfigName);

            // check whether today's display count reached the limit
            int count = DateUtils.isToday(lastTimestamp) ? PushConfigPrefs.getInt(0, countConfigName) : 0;
            boolean exceed = config >= 0 && count >= config;

            if (exceed) {
                exceededMsgTypes.add(type.getMsgType());
            }
        }

        return AgooMessageStore.queryPushMessage(getRecallStartTime(), exceededMsgTypes);
    }

    /**
     * Only messages received from this time on are offered again: those of the last day
     * (the window is a guess; the original value is not in the code).
     */
    private static long getRecallStartTime() {
        return System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Returns false for any negative limit, including the -1 default when the key is absent. A
     * count stored on an earlier day is treated as 0, so limit 6 with count 6 from yesterday is
     * not reached. Limit 0 is reached at once, because 0 >= 0.
     */
    private static boolean isDisplayLimitReached(int defaultLimit, String orangeKey, String lastDisplayTimeKey, String displayCountKey) {
        int frequencyLimit = OrangeConfigs.getInt(defaultLimit, orangeKey);
        if (frequencyLimit < 0) {
            return false;
        }

        long lastDisplayTime = PushSharedPrefs.getXfwLong(lastDisplayTimeKey);
        int displayCount = DateUtils.isToday(lastDisplayTime) ? PushSharedPrefs.getXfwInt(displayCountKey) : 0;

        return displayCount >= frequencyLimit;
    }

    /**
     * Updates the status of the specified message.
     */
    public static void updateStatus(int status, @NonNull final AgooPushMessage message) {
        // Makes sure getRecallInfo below is non-null, even for a message that never went through
        // saveMessageIfValid.
        fillRecallInfo(message);

        AgooPushMessageRecallInfo recallInfo = message.getRecallInfo();
        recallInfo.setStatus(status);

        AgooMessageStore.update(message);
    }

    /**
     * Marks the message as displayed and updates the display count/time.
     */
    public static void markDisplayed(@NonNull final AgooPushMessage message) {
        fillRecallInfo(message);

        AgooPushMessageRecallInfo recallInfo = message.getRecallInfo();
        recallInfo.setStatus(1);
        // Builds on the existing count, so 2 becomes 3; the display time is reset to now.
        recallInfo.setDisplayCount(recallInfo.getDisplayCount() + 1);
        recallInfo.setDisplayTime(System.currentTimeMillis());

        AgooMessageStore.update(message);
    }

    /**
     * Updates the notification status of a message based on notification ID.
     *
     * @param status The new status to set.
     * @param notifyId The target notification ID.
     */
    public static void updateNotifyStatusAsync(int status, String notifyId) {
        // The store write runs later on the IO executor. The notification id is passed as the
        // task's first argument.
        TaskExecutor.postIO(new NotifyStatusUpdateTask(notifyId, status));
    }

    /**
     * Sets the status of the specified message to CONSUMED.
     */
    public static void setMessageConsumedAsync(@Nullable final String messageId) {
        // A null or empty id returns without posting any task.
        boolean invalid = TextUtils.isEmpty(messageId);

        if (invalid) {
            return;
        }

        TaskExecutor.postIO(new Runnable() {

            @Override
            public final void run() {
                AgooMessageStore.updateStatus(messageId);
            }
        });
    }

    public static void setNotifyStatusAsync(final int notifyId, final int status) {
        TaskExecutor.postIO(new Runnable() {

            @Override
            public final void run() {
                // Runs on the IO executor. If no stored message matches the notification id,
                // nothing is updated.
                AgooPushMessage message = AgooMessageStore.queryByNotifyId(notifyId);
                if (message == null) {
                    return;
                }

                String messageId = message.getMessageId();
                AgooMessageStore.updateStatusByNotifyId(status, messageId);
            }
        });
    }

    public static void setNotifyStatusAsync(@Nullable final String messageId, final int status) {
        boolean invalid = TextUtils.isEmpty(messageId);

        if (invalid) {
            return;
        }

        TaskExecutor.postIO(new Runnable() {

            @Override
            public final void run() {
                AgooMessageStore.updateStatusByNotifyId(status
                    , messageId);
            }
        });
    }
}
