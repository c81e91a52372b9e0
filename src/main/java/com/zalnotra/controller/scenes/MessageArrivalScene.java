/*
 * Defines the notification scene for MESSAGE_ARRIVAL, paired with ArrivalNotifyHandler. Each check
 * reads a per-country flag through OrangeConfigs.getBoolean. Only "1" means true, any other set
 * value means false, and a missing key gives true.
 */
package com.zalnotra.controller.scenes;

import com.zalnotra.controller.orange.OrangeConfigs;
import com.zalnotra.controller.strategy.show.ArrivalNotifyHandler;

public final class MessageArrivalScene extends NotifyScene {

    public MessageArrivalScene() {
        // The superclass constructor names the handler after getType(), so the handler reports
        // this scene's name.
        super(new ArrivalNotifyHandler());
    }

    @Override
    public final boolean isSwitchOn() {
        return OrangeConfigs.getBoolean("message_arrival", true);
    }

    @Override
    public final boolean isPermissionRequired() {
        return OrangeConfigs.getBoolean("message_arrival_permission", true);
    }

    @Override
    public final boolean isCheckAppSetting() {
        return OrangeConfigs.getBoolean("message_arrival_check_app_setting", true);
    }

    @Override
    public final boolean isCheckChannel() {
        return OrangeConfigs.getBoolean("message_arrival_check_channel", true);
    }

    @Override
    public final ScenesEvent.TYPE getType() {
        return ScenesEvent.TYPE.MESSAGE_ARRIVAL;
    }
}
