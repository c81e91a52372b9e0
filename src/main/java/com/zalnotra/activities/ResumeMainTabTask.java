/*
 * Delayed follow-up to the home tab setup: it initialises the pop layer, then calls the activity's
 * resume and refreshes the container's pop layer. With the remote switch on, that second step runs
 * only when the first entry of the resumed-activity list is an EnterActivity. A null or empty list
 * skips it, while the pop layer is still initialised.
 */
package com.zalnotra.activities;

import android.app.Activity;

import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.maintab.MainTabContainer;
import com.zalnotra.android.maintab.poplayer.PopLayerEntity;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.core.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class ResumeMainTabTask implements Runnable {
    public final EnterActivity activity;
    public final MainTabContainer tabContainer;

    public ResumeMainTabTask(EnterActivity enterActivity, MainTabContainer tabContainer) {
        this.activity = enterActivity;
        this.tabContainer = tabContainer;
    }

    @Override
    public final void run() {
        EnterActivity activity = this.activity;
        MainTabContainer tabContainer = this.tabContainer;
        try {
            PopLayerEntity.initPopLayer(false);
            // The default "false" keeps the check off when no remote value is present.
            if (RemoteConfigSys.getInstance().getBoolean("nexp_orange_swtich", "launcher_act_resume", "false")) {
                List<Activity> list = LifecycleManager.getInstance().getResumedActivityTasks();
                if (list == null || list.isEmpty()) {
                    return;
                }
                Activity topActivity = list.get(0);
                // In debug builds these strings are built and discarded; they do not change the
                // outcome.
                if (Config.DEBUG) {
                    Objects.toString(topActivity);
                    Arrays.asList(new List[]{list}).toString();
                }
                if (topActivity == null || !(topActivity instanceof EnterActivity)) {
                    return;
                }
            }
            activity.callResume();
            tabContainer.refreshPopLayer();
        } catch (Throwable e) {
            if (Config.DEBUG) {
                throw e;
            }
        }
    }
}
