package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.provider.message.LazMessageProvider;
import com.zalnotra.msg.LazMessageApplication;

public class MessageApplicationTask extends BaseLauncherTask{
    public MessageApplicationTask() {
        super("task_message_application");
    }

    final void run$___twin___() {
        // Any Throwable from message init is swallowed, so this task never fails launch. If init
        // throws, the provider is never created.
        try {
        LazMessageApplication.getInstance().init();
        //实例化
        LazMessageProvider.getInstance();
        } catch (Throwable throwable) {
            //ignored
        }
    }

    @Override
    public void run() {
        MessageApplicationTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

}
