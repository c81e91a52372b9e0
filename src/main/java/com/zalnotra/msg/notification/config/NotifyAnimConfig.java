/*
 * Process-wide singleton that decides whether notification animation is enabled for this device
 * and which text style applies. refresh must run first, because it rebuilds the white and black
 * lists and the style provider from config and may post AbTestSyncTask. Until then both lists are
 * empty and getStyle returns null. shouldAnimate rereads the master switch and minimum SDK on each
 * call.
 */
package com.zalnotra.msg.notification.config;

import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.config.PushConfigManager;

import java.util.Objects;

//通知动画效果相关配置
public final class NotifyAnimConfig {

    public static final int DEFAULT_VALUE = 0;

    private final AnimDeviceFilter.DeviceStrategy deviceStrategy;
    private AnimDeviceFilter.StrategyList whiteList;

    private AnimDeviceFilter.StrategyList blackList;

    private NotifyStyleProvider styleProvider;

    private NotifyAnimConfig() {
        deviceStrategy = AnimDeviceFilter.deviceStrategy;
        whiteList = new AnimDeviceFilter.StrategyList("");
        blackList = new AnimDeviceFilter.StrategyList("");
    }

    public static NotifyAnimConfig getInstance() {
        return NotifyAnimConfig.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        InstanceHolder() {
        }

        private final static NotifyAnimConfig instance = new NotifyAnimConfig();
    }

    /**
     * Gates run in order: master switch, minimum SDK (default 24), blacklist, then whitelist. An
     * empty whitelist admits every device that passed the earlier gates, and a non-empty one
     * admits only matching devices.
     */
    public final boolean shouldAnimate() {
        boolean openAbTest = PushConfigManager.getConfig("notify_anim_switch", Boolean.FALSE).booleanValue();
        if (!openAbTest)
            return false;
        int minSdk = PushConfigManager.getConfig("notify_anim_min_sdk_int", Integer.valueOf(24)).intValue();
        if (deviceStrategy.getSdk() < minSdk) {
            return false;
        } else if (blackList.matches(deviceStrategy)) {
            return false;
        } else {
            return whiteList.count() > 0 ? whiteList.matches(deviceStrategy) : true;
        }
    }

    @Nullable
    public final NotifyStyleProvider.NotifyStyle getStyle() {
        return styleProvider != null ? styleProvider.getStyle() : null;
    }

    public final void refresh() {
        // Replacing the provider drops its cached style, so the next getStyle re-evaluates against
        // current config.
        styleProvider = new NotifyStyleProvider();
        String whiteListStr = PushConfigManager.getConfig("notify_anim_white_list", "");
        whiteList = new AnimDeviceFilter.StrategyList(whiteListStr);
        String blackListStr = PushConfigManager.getConfig("notify_anim_black_list", "");
        blackList = new AnimDeviceFilter.StrategyList(blackListStr);
        // Runs after both lists are rebuilt so shouldAnimate sees the new ones. The A/B sync is
        // posted only in the main process, 1000 ms later on the UI thread.
        if (shouldAnimate() && LazGlobal.isMainProcess()) {
            TaskExecutor.postUiDelayed(1000, new AbTestSyncTask());
        }
        Objects.toString(deviceStrategy);
        Objects.toString(blackList.getStrategies());
        Objects.toString(whiteList.getStrategies());
    }
}
