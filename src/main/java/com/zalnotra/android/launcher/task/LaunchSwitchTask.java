/*
 * Launcher task that applies startup features, then reads four switches: apmRecord from the
 * startup feature manager and the other three from common config. It stores them in a fresh
 * LazGlobleExpe that it sets as the global experiment object, and passes a summary of three of
 * them with TAG to a helper.
 */
package com.zalnotra.android.launcher.task;

import android.taobao.windvane.util.ConfigHelper;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.common.LazGlobleExpe;
import com.zalnotra.android.common.StartupFeatureManager;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class LaunchSwitchTask extends BaseLauncherTask {
    private static final String TAG = "LaunchSwitchTask";

    final void runBody() {
        StartupFeatureManager.getInstance().applyFeatures();
        boolean enableApmRecord = StartupFeatureManager.getInstance().isFeatureEnabled("apmRecord");
        boolean enablePreInflate = ConfigHelper.isCommonFeatureEnabled("preInflate");
        boolean switchDefaultLocalDomain = ConfigHelper.isCommonFeatureEnabled("switch_local_domain");
        boolean postAtFront = ConfigHelper.isCommonFeatureEnabled("post_at_front");

        // A new object replaces the global one on each run instead of updating it, so all four
        // flags are set before it is published.
        LazGlobleExpe lazGlobleExpe = new LazGlobleExpe();
        lazGlobleExpe.setApmRecord(enableApmRecord);
        lazGlobleExpe.setPreInflate(enablePreInflate);
        lazGlobleExpe.setSwitchDefaultLocalDomain(switchDefaultLocalDomain);
        lazGlobleExpe.setPostAtFront(postAtFront);
        LazGlobal.setGlobleExpe(lazGlobleExpe);

        // String.format renders each boolean as true or false, e.g. [enableApmRecord:true].
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, String.format("current switch state: [enableApmRecord:%s],[enablePreInflate:%s],[switchDefaultLocalDomain:%s]", enableApmRecord, enablePreInflate,switchDefaultLocalDomain));
    }

    public LaunchSwitchTask() {
        super("task_launch_switch");
    }

    @Override
    public void run() {
        LaunchSwitchTaskLancet.runTracked(this);
    }
}
