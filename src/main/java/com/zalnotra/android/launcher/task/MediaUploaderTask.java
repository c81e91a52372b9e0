package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.videoenable.adapter.VideoEnableAdapterManager;

public class MediaUploaderTask extends BaseLauncherTask {
    public MediaUploaderTask() {
        super("task_media_uploader");
    }

    final void run$___twin___() {
        // This instance is created but not kept or passed on.
        new MediaUploaderTask$1(this);

        // The adapter's init runs only when the video manager calls onInit, not during this task.
        VideoEnableAdapterManager.getInstance().setAdapter(new MediaUploaderTask$2(this));
    }

    @Override
    public void run() {
        MediaUploaderTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
