/*
 * Starts the channel-process stub service and prepares two task groups, then leaves running them
 * to FCM initialisation. The first group carries three UI-thread tasks and the second three tasks
 * not marked for the UI thread. The constructor links the second group as a chain task of the
 * first. Both groups are filled and evaluated in onCreate before FcmManager.init is called, so
 * they are ready when its callback runs execute().
 */
package com.zalnotra.android.launcher.procedure;

import android.content.Context;
import android.content.Intent;

import com.zalnotra.android.app_init.ChannelStubService;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.fcm.FcmManager;
import com.zalnotra.android.launcher.NamedTaskGroup;
import com.zalnotra.android.launcher.task.AgooAndAccsTask;
import com.zalnotra.android.launcher.task.ApplyChangeTask;
import com.zalnotra.android.launcher.task.CodeTrackTask;
import com.zalnotra.android.launcher.task.InitConfigTask;
import com.zalnotra.android.launcher.task.ProcessLiveAndFriendBizTask;
import com.zalnotra.android.launcher.task.UTTask;

public final class ChannelProcessProcedure implements Procedure {
    private NamedTaskGroup initFirstGroup;
    private NamedTaskGroup initSecondGroup;

    public ChannelProcessProcedure() {
        this.initFirstGroup = new NamedTaskGroup("channel_group_init_first", false);
        this.initSecondGroup = new NamedTaskGroup("channel_group_init_second", false);
        // onInitDone executes only initFirstGroup, so initSecondGroup is reached solely through
        // this chain link.
        this.initFirstGroup.addChainTask(this.initSecondGroup);
    }

    @Override // com.zalnotra.android.launcher.procedure.Procedure
    public void onCreate() {
        Context context = LazGlobal.application;
        // Any Throwable from startService is dropped, so group setup and FCM init still happen.
        try {
            context.startService(new Intent(context, ChannelStubService.class));
        } catch (Throwable th) {
        }
        this.initFirstGroup.addChildTask(new ApplyChangeTask().setIsUiThread(true));
        this.initFirstGroup.addChildTask(new InitConfigTask().setIsUiThread(true));
        this.initFirstGroup.addChildTask(new UTTask().setIsUiThread(true));
        // Children are added before evaluation(null), and the second group repeats the same order
        // of steps.
        this.initFirstGroup.setBlockWaitingPreTask(false);
        this.initFirstGroup.evaluation(null);
        this.initSecondGroup.addChildTask(new AgooAndAccsTask());
        this.initSecondGroup.addChildTask(new ProcessLiveAndFriendBizTask());
        this.initSecondGroup.addChildTask(new CodeTrackTask());
        this.initSecondGroup.setBlockWaitingPreTask(false);
        this.initSecondGroup.evaluation(null);
        FcmManager instance = FcmManager.getInstance();
        // the first group (and the second, chained to it) runs once FCM init is done
        FcmManager.InitCallback initCallback = new FcmManager.InitCallback() {
            @Override // com.zalnotra.android.fcm.FcmManager.InitCallback
            public final void onInitDone() {
                ChannelProcessProcedure.this.initFirstGroup.execute();
            }
        };
        instance.init(LazGlobal.application, initCallback);
    }

    @Override // com.zalnotra.android.launcher.procedure.Procedure
    public String getProcedureName() {
        return "ChannelProcessProcedure";
    }
}
