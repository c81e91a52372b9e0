package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.msg.utils.NoticationUtils;

public class NotificationTask extends BaseLauncherTask{

    public NotificationTask() {
        super("task_notification");
    }

    final void run$___twin___() {
        NoticationUtils.setNotificationUTProperty();
    }

    @Override
    public void run() {
        // Delegates through the wrapper so the task is timed and tracked.
        NotificationTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
