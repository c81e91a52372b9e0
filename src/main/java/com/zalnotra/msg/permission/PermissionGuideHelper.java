/*
 * Decides which notification layer blocks a style and walks the user toward turning it on. The
 * three layers are the system notification permission, the in-app message switch for the style,
 * and the platform notification channel. getGuideStyle and isStyleEnabled only read these layers.
 * requestPermission acts on the first layer that is off and reports the outcome through
 * GuideResultCallback with destination 1, 2 or 3. When the cascade switch is on, a style also
 * covers every style declared before it in the enum.
 */
package com.zalnotra.msg.permission;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.AppBroadcastReceiver;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.msg.notification.Channel;
import com.zalnotra.msg.notification.utils.NotificationUtils2;
import com.zalnotra.msg.setting.datasource.MessageSettingDataSource;
import com.zalnotra.msg.utils.NoticationUtils;
import com.zalnotra.msg.utils.PermissionGuideSwitch;

import java.util.ArrayList;
import java.util.HashMap;

public final class PermissionGuideHelper {

    /**
     * With cascade on, this checks every style whose ordinal is at most this one's. For a style at
     * ordinal 1, styles 0 and 1 are both checked, and any switch that is off returns true.
     */
    public static boolean isAnySwitchOff(PermissionGuide.Style style) {
        if (PermissionGuideSwitch.isCascadeEnabled()) {
            for (int i = 0; i <= style.ordinal(); i++) {
                if (!NoticationUtils.isSwitchOn(PermissionGuide.Style.values()[i].getSwitchName())) {
                    return true;
                }
            }
            return false;
        } else {
            return !NoticationUtils.isSwitchOn(style.getSwitchName());
        }
    }

    /**
     * Sends the recreate broadcast only when a covered channel is disabled, and returns whether it
     * was sent. The list carries the message type of every covered style, not only the disabled
     * ones.
     */
    private static boolean sendRecreateChannelBroadcast(Context context, PermissionGuide.Style style) {
        boolean recreate = false;
        if (PermissionGuideSwitch.isCascadeEnabled()) {
            //先检测状态是否开启
            for (int i = 0; i <= style.ordinal(); i++) {
                if (!NotificationUtils2.isChannelEnabled(context, PermissionGuide.Style.values()[i].getChannel().getId())) {
                    recreate = true;
                    break;
                }
            }
        } else {
            // 如果关闭，则重建，如果打开，就不发广播
            recreate = !NotificationUtils2.isChannelEnabled(context, style.getChannel().getId());
        }

        if (recreate) {
            ArrayList<String> list = new ArrayList<String>();
            if (PermissionGuideSwitch.isCascadeEnabled()) {
                for (int i = 0; i <= style.ordinal(); i++) {
                    list.add(PermissionGuide.Style.values()[i].getChannel().getMsgType());
                }
            } else {
                list.add(style.getChannel().getMsgType());
            }
            // 发广播，重新初始化该channel
            Intent intent = new Intent("com.zalnotra.android.AppBroadcastReceiver.ACTION_RECREATE_NOTIFICATION_CHANNEL");
            // The explicit target makes the app's own receiver class the recipient.
            intent.setClass(context, AppBroadcastReceiver.class);
            intent.putStringArrayListExtra("key_message_type_list", list);
            context.sendBroadcast(intent);
        }
        return recreate;
    }

    /**
     * Checks in a fixed order and returns the first failing layer. The system permission, the
     * order switch and the orders channel map to ORDERS; the notification switch and the alerts
     * channel then map to ALERTS. Null means all five checks pass.
     */
    @Nullable
    public static PermissionGuide.Style getGuideStyle(Context context) {
        // 安卓系统通知未开启，弹窗
        if (!NoticationUtils.isNotificationEnabled(context)) {
            return PermissionGuide.Style.ORDERS;
        }

        // 当前分类的总开关关闭，弹窗
        if (!NoticationUtils.isSwitchOn("order")) {
            return PermissionGuide.Style.ORDERS;
        }

        // 当前分类的渠道被关闭
        if (!NotificationUtils2.isChannelEnabled(context, Channel.CHANNEL_ORDERS.getId())) {
            return PermissionGuide.Style.ORDERS;
        }

        // 消息-消息提醒
        if (!NoticationUtils.isSwitchOn("notification")) {
            return PermissionGuide.Style.ALERTS;
        }

        // 消息-消息提醒渠道被关闭
        if (!NotificationUtils2.isChannelEnabled(context, Channel.CHANNEL_ALERTS.getId())) {
            return PermissionGuide.Style.ALERTS;
        }

        return null;
    }

    public static boolean isStyleEnabled(Context context, PermissionGuide.Style style) {
        // 第一层：安卓系统通知如果开启
        if (!NoticationUtils.isNotificationEnabled(context)) {
            return false;
        }
        // 第二层：消息类型的总开关是否开启
        if (!NoticationUtils.isSwitchOn(style.getSwitchName())) {
            return false;
        }
        // 第三层：对应边渠道是否开启
        if (!NotificationUtils2.isChannelEnabled(context, style.getChannel().getId())) {
            return false;
        }
        return true;
    }

    /**
     * The outcome arrives asynchronously through MessageSettingCallback, which reports destination
     * 2 to the given callback.
     */
    private static void updateMessageSettings(@NonNull PermissionGuide.Style style, @Nullable GuideResultCallback callback) {
        HashMap map = new HashMap<String, Boolean>();
        // 是否需要一次性开启多个
        if (PermissionGuideSwitch.isCascadeEnabled()) {
            for (int i = 0; i <= style.ordinal(); i++) {
                map.put(PermissionGuide.Style.values()[i].getSwitchName(), true);
            }
        } else {
            map.put(style.getSwitchName(), true);
        }

        MessageSettingDataSource.subscribeAuthorizeChanges(new MessageSettingCallback(callback));
    }

    /**
     * Returns where the user was sent. The callback fires later for destinations 1 and 2, and
     * before this method returns for destination 3.
     */
    @PermissionGuide.GuideDestination
    public static int requestPermission(Context context, @NonNull PermissionGuide.Style style, @Nullable GuideResultCallback callback) {
        // 第一层：安卓系统通知开关
        if (!NoticationUtils.isNotificationEnabled(context)) {
            // 消息总开关也同时打开
            if (isAnySwitchOff(style)) {
                // No callback is passed here, so for this path only the delayed check below
                // reports a result.
                updateMessageSettings(style, null);
            }
            // 重建channel
            sendRecreateChannelBroadcast(context, style);
            PermissionGuideState.onGuideToSystemSetting();
            // After opening settings, a background task 30000 ms later checks the system
            // permission and reports destination 1, however long the user stays in settings.
            NoticationUtils.openNotificationSetting(context);
            // 延迟获取
            TaskExecutor.postBgDelayed(30000, new PermissionResultRunnable(callback));
            // 1: 系统通知设置
            return 1;
        }

        // 第二层：对应消息类型开关
        if (isAnySwitchOff(style)) {
            sendRecreateChannelBroadcast(context, style);
            updateMessageSettings(style, callback);
            // 2: 消息设置
            return 2;
        }

        // 第三层：对应平台渠道开关
        boolean recreateSuc = sendRecreateChannelBroadcast(context, style);
        // Success here means a disabled channel was found and a recreate broadcast sent; if every
        // covered channel was already on, failure is reported.
        if (callback != null) {
            if (recreateSuc) {
                callback.onSuccess(3);
            } else {
                callback.onFailure(3);
            }
        }
        // 3: 通知渠道
        return 3;
    }

    public interface GuideResultCallback {
        /**
         * success callback
         *
         * @param guideDest -
         */
        void onSuccess(@PermissionGuide.GuideDestination int guideDest);

        /**
         * failure callback
         *
         * @param guideDest -
         */
        void onFailure(@PermissionGuide.GuideDestination int guideDest);
    }
}
