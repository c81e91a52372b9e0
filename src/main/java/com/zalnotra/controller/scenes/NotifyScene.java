package com.zalnotra.controller.scenes;

import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.core.app.NotificationManagerCompat;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.controller.orange.OrangeConfigs;
import com.zalnotra.controller.sp.PushSharedPrefs;
import com.zalnotra.controller.strategy.show.AbstractMessageNotifyHandler;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;

public abstract class NotifyScene {

    /**
     * The business handler associated with this scenario.
     */
    protected final AbstractMessageNotifyHandler handler;

    /**
     * Checks whether the current scenario is allowed to show notifications
     * based on system and application permissions.
     *
     * @param notifyScenes The notification scenario to check.
     * @return {@code true} if notifications are allowed, {@code false} otherwise.
     */
    static boolean hasNotificationPermission(NotifyScene notifyScenes) {
        boolean permitted = true;
        if (notifyScenes.isPermissionRequired()) {
            final NotificationManagerCompat manager = NotificationManagerCompat.from(LazGlobal.application);
            permitted = manager.areNotificationsEnabled();
        }
        return permitted;
    }

    /**
     * Constructor.
     *
     * @param handler The business handler associated with this scenario.
     */
    public NotifyScene(AbstractMessageNotifyHandler handler) {
        // The handler gets the scene name during construction, which calls the subclass getType
        // before its constructor body runs.
        this.handler = handler;
        handler.setSceneName(getSceneName());
    }

    /**
     * Triggers a notification for this scenario.
     * <p>
     * The process includes runtime checks of scenario switches and system permissions,
     * performs local throttling based on display count and timestamp configurations,
     * retrieves the most suitable message for the current environment and scenario,
     * and finally renders and displays the notification.
     */
    public final void trigger() {
        NotificationMonitor.reportRecallScene(null, "trigger", this.getSceneName());

        // When frequency control is enabled, this path stops without reporting.
        boolean enabled = PushConfigManager.getConfig("msg_frequency_control_enable", false);
        if (enabled) {
            return;
        }

        // The global switch defaults to off, so no scene fires until remote config sets it to "1".
        enabled = OrangeConfigs.getBoolean("all_scenes_switch", false);
        if (!enabled) {
            NotificationMonitor.reportRecallScene(null, "switch_all_close", this.getSceneName());
            return;
        }

        enabled = this.isSwitchOn();
        if (!enabled) {
            NotificationMonitor.reportRecallScene(null, "switch_close", this.getSceneName());
            return;
        }

        enabled = NotifyScene.hasNotificationPermission(this);
        if (!enabled) {
            NotificationMonitor.reportRecallScene(null, "no_permission", this.getSceneName());
            return;
        }

        final long lastTriggerTime = PushSharedPrefs.getXfwLong("laz_msg_xfw_show_time");
        final String interval = OrangeConfigs.getConfig3("xfw_show_interval");
        // Default gap between shows is two hours, 7,200,000 ms; the config value is in
        // milliseconds.
        long timeWindow = 2 * 60 * 60 * 1000L;
        if (!TextUtils.isEmpty(interval)) {
            try {
                timeWindow = Long.parseLong(interval);
            } catch (Exception ignore) {}
        }
        // A show time of 0, never shown, always passes this check.
        boolean invalid = System.currentTimeMillis() - lastTriggerTime < timeWindow;
        if (invalid) {
            NotificationMonitor.reportRecallScene(null, "time_interval_limit", this.getSceneName());
            return;
        }

        final int maxCount = PushConfigManager.getConfig("xfw_display_max_num", 100);
        // The same show timestamp is used for both the interval and the daily count reset.
        final long lastDisplayTime = PushSharedPrefs.getXfwLong("laz_msg_xfw_show_time");
        // With the default max of 100, the hundredth display today blocks further ones until the
        // next day.
        final int displayCount = DateUtils.isToday(lastDisplayTime) ? PushSharedPrefs.getXfwInt("push_xfw_all_display_count") : 0;

        invalid = displayCount >= maxCount;
        if (invalid) {
            NotificationMonitor.reportRecallScene(null, "display_count_limit", this.getSceneName());
            return;
        }

        this.triggerAsync();
    }

    /**
     * Get the scene name.
     *
     * @return string name of scene
     */
    final String getSceneName() {
        return this.getType().name();
    }

    /**
     * Asynchronously triggers the notification for this scenario.
     */
    public final void triggerAsync() {
        // Message lookup and remaining checks run on the IO executor.
        TaskExecutor.postIO(new SuggestMessageShowTask(this));
    }

    /**
     * Check if the switch is on.
     *
     * @return {@code true} to ready to notify. {@code false} otherwise.
     */
    public abstract boolean isSwitchOn();

    /**
     * Check if the permission is required.
     *
     * @return {@code true} if the notification permission must be granted. {@code false} otherwise.
     */
    public abstract boolean isPermissionRequired();

    /**
     * Check if the app setting is required. <br/>
     *
     * @return {@code true} to enable checking the app setting. {@code false} otherwise.
     */
    public abstract boolean isCheckAppSetting();

    /**
     * Check if the channel setting is required. <br/>
     *
     * @return {@code true} to enable checking the channel. {@code false} otherwise.
     */
    public abstract boolean isCheckChannel();

    /**
     * Returns the type of the event to which this notification scenario is bound.
     *
     * @return The corresponding {@link ScenesEvent.TYPE} for this scenario.
     */
    public abstract ScenesEvent.TYPE getType();
}
