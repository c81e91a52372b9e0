/*
 * When run, passes a fixed log message to a_2.o and then calls LazDisplayManager's notifyPopLayer.
 */
package com.zalnotra.android.rocket.pha.ui.viewcontainer;

import com.alibaba.analytics.version.a_2;
import com.zalnotra.android.common.LazDisplayManager;

/**
 * A fallback delay notifying task.
 */

final class FallbackNotifyTask implements Runnable {


    @Override
    public final void run() {
        a_2.o("兜底的延时notify任务触发了");
        LazDisplayManager.getInstance().notifyPopLayer();
    }


}
