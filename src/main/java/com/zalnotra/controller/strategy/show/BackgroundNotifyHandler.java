/*
 * Background-switch heads-up handler whose show delay comes from OrangeConfigs.getInt with 3000
 * and key app_switch_bg_delay_show_time.
 */
package com.zalnotra.controller.strategy.show;

import com.zalnotra.controller.orange.OrangeConfigs;

public final class BackgroundNotifyHandler extends AbstractMessageNotifyHandler {

    @Override
    protected final int getDelayMillis() {
        int delay = OrangeConfigs.getInt(3000, "app_switch_bg_delay_show_time");
        return delay;
    }
}
