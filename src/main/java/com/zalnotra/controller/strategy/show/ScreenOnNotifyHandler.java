/*
 * Screen-on heads-up handler whose show delay comes from OrangeConfigs.getInt with 500 and key
 * device_screen_on_delay_show_time.
 */
package com.zalnotra.controller.strategy.show;

import com.zalnotra.controller.orange.OrangeConfigs;

public final class ScreenOnNotifyHandler extends AbstractMessageNotifyHandler {

    @Override
    protected final int getDelayMillis() {
        int delay = OrangeConfigs.getInt(500, "device_screen_on_delay_show_time");
        return delay;
    }
}
