/*
 * Defines the notification scene for DEVICE_SCREEN_ON, paired with ScreenOnNotifyHandler. Each
 * check reads a per-country flag through OrangeConfigs.getBoolean, where only "1" means true.
 */
package com.zalnotra.controller.scenes;

import com.zalnotra.controller.orange.OrangeConfigs;
import com.zalnotra.controller.strategy.show.ScreenOnNotifyHandler;

public final class DeviceScreenOnScene extends NotifyScene {

    public DeviceScreenOnScene() {
        super(new ScreenOnNotifyHandler());
    }

    @Override
    public final boolean isSwitchOn() {
        // This scene is off by default, unlike the other scenes: it stays off unless remote config
        // sets "device_screen_on" to "1".
        return OrangeConfigs.getBoolean("device_screen_on", false);
    }

    @Override
    public final boolean isPermissionRequired() {
        return OrangeConfigs.getBoolean("device_screen_on_permission", true);
    }

    @Override
    public final boolean isCheckAppSetting() {
        return OrangeConfigs.getBoolean("device_screen_on_check_app_setting", true);
    }

    @Override
    public final boolean isCheckChannel() {
        return OrangeConfigs.getBoolean("device_screen_on_check_channel", true);
    }

    @Override
    public final ScenesEvent.TYPE getType() {
        return ScenesEvent.TYPE.DEVICE_SCREEN_ON;
    }
}
