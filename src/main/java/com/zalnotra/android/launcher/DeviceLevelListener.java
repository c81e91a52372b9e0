/*
 * Callback for device level changes that receives the new level and its score; when i$c is set and
 * B.a returns true for id 40747, both values are boxed and handed to i$c.b.
 */
package com.zalnotra.android.launcher;

import com.android.alibaba.ip.B;

/**
 * Listener for device level changes.
 */
public final class DeviceLevelListener implements com.ali.alihadeviceevaluator.d_2.a_2 {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    DeviceLevelListener() {
    }

    @Override
    public final void onDeviceLevelChanged(int level, float score) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40747)) {
            String.format("current device level :%d, score:%f", level, score);
            return;
        }
        ipChange.b(40747, new Object[]{this, level, score});
    }
}
