/*
 * Defines the notification scene for DEVICE_UN_LOCK, paired with UnlockNotifyHandler. Each check
 * reads a per-country flag through OrangeConfigs.getBoolean. Only "1" means true, any other set
 * value means false, and a missing key gives true.
 */
package com.zalnotra.controller.scenes;

import com.zalnotra.controller.orange.OrangeConfigs;
import com.zalnotra.controller.strategy.show.UnlockNotifyHandler;

public final class DeviceUnlockScene extends NotifyScene {

    public DeviceUnlockScene() {
        // The superclass constructor names the handler after getType(), so the handler reports
        // this scene's name.
        super(new UnlockNotifyHandler());
    }

    @Override
    public final boolean isSwitchOn() {
        return OrangeConfigs.getBoolean("device_unlock", true);
    }

    @Override
    public final boolean isPermissionRequired() {
        return OrangeConfigs.getBoolean("device_unlock_permission", true);
    }

    @Override
    public final boolean isCheckAppSetting() {
        return OrangeConfigs.getBoolean("device_unlock_check_app_setting", true);
    }

    @Override
    public final boolean isCheckChannel() {
        return OrangeConfigs.getBoolean("device_unlock_check_channel", true);
    }

    @Override
    public final ScenesEvent.TYPE getType() {
        return ScenesEvent.TYPE.DEVICE_UN_LOCK;
    }
}
