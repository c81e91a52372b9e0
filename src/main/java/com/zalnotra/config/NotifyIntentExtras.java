/*
 * Attaches notification statistics to a push Intent as string extras, and later copies them into a
 * statistics map. putExtras writes remote-config switches, daily arrive and show counters, message
 * type and template, an offline flag, active-notification and group state, and per-channel
 * enablement. copyExtras reads back only the keys listed in extraKeys. Counters and group state
 * persist in PushConfigPrefs, so each putExtras call that reaches the statistics step advances
 * them. Failures inside putExtras and getNotificationInfo are swallowed and keep whatever was
 * already written.
 */
package com.zalnotra.config;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.msg.notification.Channel;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.offline.OfflineMessageCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public final class NotifyIntentExtras {

    // keep basic
    private static final String KEY_MSG_INDEX = "i_msg_index";
    private static final String KEY_MSG_TYPE = "i_msg_type";
    private static final String KEY_MSG_TPL = "i_msg_template";
    private static final String KEY_MSG_OFFLINE = "i_msg_offline";
    private static final String KEY_MSG_LINE_NUM = "i_msg_line_num";
    private static final String KEY_GROUP_NUM = "i_group_num";
    private static final String KEY_IS_GROUP = "i_is_group";
    private static final String KEY_IS_SHOW = "i_is_show";
    private static final String KEY_IS_PAUSE = "i_is_pause";
    private static final String KEY_IS_SILENT = "i_is_silent";
    private static final String KEY_SHOW_INDEX = "i_show_index";
    private static final String KEY_IS_DYNAMIC = "i_is_dynamic";
    private static final String KEY_NOTIFY_ENABLE = "i_notify_enable";
    private static final String KEY_CHANNEL_PREFIX = "i_ch_";

    // keep animation
    private static final String KEY_ANIM_SWITCH = "i_anim_switch";
    private static final String KEY_ANIM_3IMAGE = "i_anim_3image";
    private static final String KEY_ANIM_SLIDE = "i_anim_slide";
    private static final String KEY_ANIM_FULL_TITLE = "i_anim_full_title";

    // keep expand group
    private static final String KEY_EXPAND_GROUP = "i_expand_group";
    private static final String KEY_NO_GROUP = "i_no_group";
    private static final String KEY_KEEP_ALIVE = "i_keep_alive";

    /**
     * These are the keys copyExtras looks for. An extra that putExtras writes but that is missing
     * from this list never reaches the statistics map.
     */
    private static final ArrayList extraKeys = new ArrayList();

    static {
        Collections.addAll(extraKeys, KEY_MSG_INDEX, KEY_MSG_TYPE, KEY_MSG_TPL, KEY_MSG_LINE_NUM);
        Collections.addAll(extraKeys, KEY_MSG_OFFLINE, KEY_GROUP_NUM, KEY_IS_GROUP, KEY_IS_SHOW);
        Collections.addAll(extraKeys, KEY_IS_PAUSE, KEY_IS_SILENT, KEY_SHOW_INDEX, KEY_IS_DYNAMIC);
        extraKeys.add(KEY_NOTIFY_ENABLE);
        // One key per channel, the prefix plus the channel's msgType, matching the keys
        // putEnabledExtras writes.
        for (Channel channel : Channel.values()) {
            extraKeys.add(KEY_CHANNEL_PREFIX + channel.getMsgType());
        }

        Collections.addAll(extraKeys, KEY_ANIM_SWITCH, KEY_ANIM_3IMAGE, KEY_ANIM_SLIDE, KEY_ANIM_FULL_TITLE);

        extraKeys.add(KEY_EXPAND_GROUP);
        extraKeys.add(KEY_NO_GROUP);
        extraKeys.add(KEY_KEEP_ALIVE);
    }

    /**
     * 每天计数 index
     */
    private static int incrementDailyIndex(String tag) {
        // The counter resets daily. If the stored time is today and the index is positive, the
        // index goes up by one; otherwise it starts at 1. For example, an index of 3 stored this
        // morning gives 4, while a time from yesterday, or none (0), gives 1.
        long lastTime = PushConfigPrefs.getLong(0, tag + "time");
        int index = PushConfigPrefs.getInt(0, tag + "index");
        index = (lastTime > 0 && DateUtils.isToday(lastTime) && index > 0) ? index + 1 : 1;
        PushConfigPrefs.putLong(System.currentTimeMillis(), android.taobao.windvane.embed.a_2.a(tag, "time"));
        // The new index is stored under tag plus "index", the same name read above.
        PushConfigPrefs.putInt(tag + "index", index);
        return index;
    }

    /**
     * 返回「最终是否显示」
     */
    private static boolean putEnabledExtras(Intent intent, AgooPushMessage msg) {
        // The app-level result is recorded as "true" or "false" before the channels are checked.
        boolean b = NotificationManagerCompat.from(LazGlobal.application).areNotificationsEnabled();
        intent.putExtra(KEY_NOTIFY_ENABLE, String.valueOf(b));
        boolean channelEnabled = true;
        for (Channel channel : Channel.values()) {
            boolean enabled = com.zalnotra.msg.notification.utils.NotificationUtils2.isChannelEnabled(LazGlobal.application, channel.getId());
            String key = KEY_CHANNEL_PREFIX + channel.getMsgType();
            intent.putExtra(key, String.valueOf(enabled));
            // The channel whose msgType equals the message's collapsed id, ignoring case, decides
            // the outcome. If no channel matches, channelEnabled stays true and only the app-level
            // switch counts.
            if (AgooPushMessage.safeGetCollapsedId(msg).equalsIgnoreCase(channel.getMsgType())) {
                channelEnabled = enabled;
            }
        }
        return b && channelEnabled;
    }

    public static void putExtras(Intent intent, @Nullable AgooPushMessage msg) {
        if (intent == null) {
            return;
        }
        try {
            // Messages without a body get no extras at all.
            if (AgooPushMessage.safeGetBody(msg) == null) {
                return;
            }

            intent.putExtra(KEY_ANIM_SWITCH, PushConfigManager.getConfig(PushConfigKeys.KEY_NOTIFY_ANIM_SWITCH, ""));
            intent.putExtra(KEY_ANIM_3IMAGE, PushConfigManager.getConfig(PushConfigKeys.KEY_NOTIFY_ANIM_3IMAGES, ""));
            intent.putExtra(KEY_ANIM_SLIDE, PushConfigManager.getConfig(PushConfigKeys.KEY_NOTIFY_ANIM_NORMAL_SLIDE, ""));
            intent.putExtra(KEY_ANIM_FULL_TITLE, PushConfigManager.getConfig(PushConfigKeys.KEY_NOTIFY_ANIM_NORMAL_FULL_TITLE, ""));
            intent.putExtra(KEY_EXPAND_GROUP, PushConfigManager.getConfig(PushConfigKeys.KEY_NOTIFY_EXPAND_GROUP_SWITCH, ""));
            intent.putExtra(KEY_NO_GROUP, PushConfigManager.getConfig(PushConfigKeys.KEY_NOTIFY_NO_GROUP_SWITCH, ""));
            // The keep-alive extra is always the empty string, which copyExtras then skips.
            intent.putExtra(KEY_KEEP_ALIVE, "");
            intent.putExtra(PushConfigKeys.KEY_MSG_FREQUENCY_CONTROL_BUCKET,
                    PushConfigManager.getConfig(PushConfigKeys.KEY_MSG_FREQUENCY_CONTROL_BUCKET, ""));
            // With the statistics switch off, only the config extras above are written. The switch
            // defaults to true.
            if (!PushConfigManager.getConfig(PushConfigKeys.KEY_MESSAGE_STATISTICS_SWITCH, true)) {
                return;
            }

            // Counts every message that reaches this point, whether it is shown or not.
            intent.putExtra(KEY_MSG_INDEX, String.valueOf(incrementDailyIndex("sp_key_arrive_")));

            String msgType;
            boolean isIm = AgooPushMessage.isIMMessages(msg);
            // IM messages are reported with the fixed type "1004" instead of their collapsed id.
            if (isIm) {
                msgType = "1004";
            } else {
                msgType = AgooPushMessage.safeGetCollapsedId(msg);
            }
            intent.putExtra(KEY_MSG_TYPE, msgType);
            intent.putExtra(KEY_MSG_TPL, AgooPushMessage.safeGetTemplateType(msg));

            OfflineMessageCenter.getInstance();
            long startMppTime = PushConfigPrefs.getLong(-1L, "middleware_launch_time");
            // A message counts as offline when it arrives within 15000 ms of the stored launch
            // time. With a launch at t, a message at t+10 s is "true" and one at t+20 s is
            // "false"; an unset time (-1) always gives "false".
            boolean isOfflineMsg = startMppTime > 0 && System.currentTimeMillis() - startMppTime <= 15000;
            intent.putExtra(KEY_MSG_OFFLINE, String.valueOf(isOfflineMsg));

            NotificationInfo notificationInfo = getNotificationInfo();
            intent.putExtra(KEY_MSG_LINE_NUM, String.valueOf(notificationInfo.num));
            // The group count is num minus one only when isGroupNum is set, and empty otherwise.
            // For example, num 6 gives "5".
            intent.putExtra(KEY_GROUP_NUM, notificationInfo.isGroupNum ? String.valueOf(notificationInfo.num - 1) : "");
            intent.putExtra(KEY_IS_GROUP, String.valueOf(notificationInfo.isGroup));
            intent.putExtra(KEY_IS_PAUSE, String.valueOf(notificationInfo.paused));
            intent.putExtra(KEY_IS_SILENT, String.valueOf(AgooPushMessage.isSilent(msg)));
            boolean show = putEnabledExtras(intent, msg);
            intent.putExtra(KEY_IS_SHOW, String.valueOf(show));

            // 最后添加，如果真的显示，则 showIndex + 1
            if (show) {
                intent.putExtra(KEY_SHOW_INDEX, String.valueOf(incrementDailyIndex("sp_key_show_")));
            }
        } catch (Throwable ignored) {
        }
        Objects.toString(intent.getExtras());
    }

    public static void copyExtras(HashMap ut, Bundle extras) {
        // A null bundle leaves ut untouched, including the bucket entries added below.
        if (extras == null) {
            return;
        }
        for (Object k : extraKeys) {
            String key = (String) k;
            // getString yields null for missing keys and for values that are not Strings, which is
            // why putExtras stores everything through String.valueOf. Empty values are skipped.
            String subExtra = extras.getString(key);
            if (TextUtils.isEmpty(subExtra)) {
                continue;
            }
            ut.put(key, subExtra);
        }
        // Both buckets come from the current config, not from the intent, because the
        // frequency-control extra name is not in extraKeys.
        ut.put(PushConfigKeys.KEY_XFW_BUCKET, PushConfigManager.getConfig(PushConfigKeys.KEY_XFW_BUCKET, ""));
        ut.put(PushConfigKeys.KEY_MSG_FREQUENCY_CONTROL_BUCKET,
                PushConfigManager.getConfig(PushConfigKeys.KEY_MSG_FREQUENCY_CONTROL_BUCKET, ""));
        ut.toString();
    }

    @NonNull
    private static NotificationInfo getNotificationInfo() {
        NotificationInfo info = new NotificationInfo();
        try {
            NotificationManager manager = (NotificationManager) LazGlobal.application
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Below API 23 nothing is counted: num stays 0 and isGroup stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarNotification[] activeNotifications = manager.getActiveNotifications();
                info.num = activeNotifications.length;
                for (StatusBarNotification sbn : activeNotifications) {
                    if (!TextUtils.isEmpty(sbn.getTag())) {
                        // 是分组通知
                        info.isGroup = true;
                        // The first tagged notification marks the set as grouped and makes num one
                        // less than the active count. For example, 7 active notifications give num
                        // 6.
                        info.num = activeNotifications.length - 1;
                        // sp_key_last_is_group is 1 after an ungrouped check and 2 once isGroupNum
                        // has been reported. The flag therefore fires only on the first grouped
                        // check that follows an ungrouped one.
                        if (PushConfigPrefs.getInt(-1, "sp_key_last_is_group") == 1) {
                            info.isGroupNum = true;
                            PushConfigPrefs.putInt("sp_key_last_is_group", 2);
                        }
                        break;
                    }
                }
                if (!info.isGroup) {
                    PushConfigPrefs.putInt("sp_key_last_is_group", 1);
                    // Without grouping, five or more active notifications set isGroupNum on every
                    // such call. For example, 5 active notifications give a group-count extra of
                    // "4".
                    if (info.num >= 5) {
                        info.isGroupNum = true;
                        PushConfigPrefs.putInt("sp_key_last_is_group", 2);
                    }
                }
            }
            // Paused state is queried only on API 29 and later; on earlier versions it stays
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                info.paused = manager.areNotificationsPaused();
            }
            info.toString();
        } catch (Throwable e) {
        }
        return info;
    }

    /**
     * A plain holder for one snapshot; toString leaves out paused.
     */
    static final class NotificationInfo {
        int num;
        boolean isGroup;
        boolean isGroupNum;
        boolean paused;

        @NonNull
        @Override
        public String toString() {
            return "NotificationInfo{" +
                    "num=" + num +
                    ", isGroup=" + isGroup +
                    ", isGroupNum=" + isGroupNum +
                    '}';
        }
    }
}
