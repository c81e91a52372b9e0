/*
 * Defines the notification scene for MESSAGE_CLEAR_ALL, paired with ClearAllNotifyHandler. Each
 * check reads a per-country flag through OrangeConfigs.getBoolean. Only "1" means true, any other
 * set value means false, and a missing key gives true.
 */
package com.zalnotra.controller.scenes;

import com.zalnotra.controller.orange.OrangeConfigs;
import com.zalnotra.controller.strategy.show.ClearAllNotifyHandler;

public final class MessageClearAllScene extends NotifyScene {

    public MessageClearAllScene() {
        // The superclass constructor names the handler after getType(), so the handler reports
        // this scene's name.
        super(new ClearAllNotifyHandler());
    }

    @Override
    public final boolean isSwitchOn() {
        return OrangeConfigs.getBoolean("message_clear_all", true);
    }

    @Override
    public final boolean isPermissionRequired() {
        return OrangeConfigs.getBoolean("message_clear_all_permission", true);
    }

    @Override
    public final boolean isCheckAppSetting() {
        return OrangeConfigs.getBoolean("message_clear_all_check_app_setting", true);
    }

    @Override
    public final boolean isCheckChannel() {
        return OrangeConfigs.getBoolean("message_clear_all_check_channel", true);
    }

    @Override
    public final ScenesEvent.TYPE getType() {
        return ScenesEvent.TYPE.MESSAGE_CLEAR_ALL;
    }
}
