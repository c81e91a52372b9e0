/*
 * Defines the notification scene for APP_SWITCH_TO_BACKGROUND, paired with
 * BackgroundNotifyHandler. Each check reads a per-country flag through OrangeConfigs.getBoolean.
 * Only "1" means true, any other set value means false, and a missing key gives true.
 */
package com.zalnotra.controller.scenes;

import com.zalnotra.controller.orange.OrangeConfigs;
import com.zalnotra.controller.strategy.show.BackgroundNotifyHandler;

public final class AppSwitchToBackgroundScene extends NotifyScene {

    public AppSwitchToBackgroundScene() {
        // The superclass constructor sets the handler's scene name from getType(), which returns a
        // constant and needs no field of this class.
        super(new BackgroundNotifyHandler());
    }

    @Override
    public final boolean isSwitchOn() {
        return OrangeConfigs.getBoolean("app_switch_to_bg", true);
    }

    @Override
    public final boolean isPermissionRequired() {
        return OrangeConfigs.getBoolean("app_switch_to_bg_permission", true);
    }

    @Override
    public final boolean isCheckAppSetting() {
        return OrangeConfigs.getBoolean("app_switch_to_bg_check_app_setting", true);
    }

    @Override
    public final boolean isCheckChannel() {
        return OrangeConfigs.getBoolean("app_switch_to_bg_check_channel", true);
    }

    @Override
    public final ScenesEvent.TYPE getType() {
        return ScenesEvent.TYPE.APP_SWITCH_TO_BACKGROUND;
    }
}
