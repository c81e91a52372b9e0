/*
 * Startup task that installs a VideoAdapter into VideoEnableAdapterManager. The adapter's onInit
 * calls c_2.k with the global application, so that call runs only when the adapter's onInit is
 * invoked, not during this task. run() goes through the _lancet wrapper for timing.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.videoenable.adapter.VideoEnableAdapterManager;

import com.alibaba.poplayer.utils.MtopProvider;
import mtopsdk.mtop.intf.Mtop;
import android.taobao.windvane.jsbridge.api.c_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.videoenable.adapter.VideoEnableAdapter;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class MediaUploaderTask extends BaseLauncherTask {
    public MediaUploaderTask() {
        super("task_media_uploader");
    }

    final void run$___twin___() {
        // The holder is created without being stored anywhere in this task.
        new MtopHolder(this);

        // Installing the adapter is all this task does. The adapter's own work waits for its
        // onInit call.
        VideoEnableAdapterManager.getInstance().setAdapter(new VideoAdapter(this));
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class MtopHolder {
        final MediaUploaderTask owner;

        MtopHolder(MediaUploaderTask task) {
            owner = task;
        }

        /**
         * Asks MtopProvider on every call. The holder keeps no instance of its own.
         */
        public Mtop getMtop() {
            return MtopProvider.getMtop();
        }
    }

    static class VideoAdapter implements VideoEnableAdapter {
        final MediaUploaderTask owner;

        VideoAdapter(MediaUploaderTask task) {
            owner = task;
        }

        @Override
        public void onInit() {
            c_2.k(LazGlobal.application);
        }
    }

    static class _lancet {
        private _lancet() {}

        @Insert("run")
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(MediaUploaderTask task){long startTime=System.currentTimeMillis();task.run$___twin___();try {
                TaskTracker.trackTask(startTime ,task,0 );
            } catch (Throwable ex) {
    MrvLogger.reportException("launcher", "TaskLancet.run", ex);
            }}
    }
}
