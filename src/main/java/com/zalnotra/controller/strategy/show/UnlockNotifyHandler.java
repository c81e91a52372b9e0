/*
 * Unlock heads-up handler whose show delay comes from OrangeConfigs.getInt with 300 and key
 * device_unlock_delay_show_time.
 */
package com.zalnotra.controller.strategy.show;

import com.zalnotra.controller.orange.OrangeConfigs;

public final class UnlockNotifyHandler extends AbstractMessageNotifyHandler {

    @Override
    protected final int getDelayMillis() {
        int delay = OrangeConfigs.getInt(300, "device_unlock_delay_show_time");
        return delay;
    }
}
