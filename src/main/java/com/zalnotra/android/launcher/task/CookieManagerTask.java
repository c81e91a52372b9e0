package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;

import cookie.CookieHelper;

/**
 * Launcher task that initialises CookieHelper with the application.
 */
public class CookieManagerTask extends BaseLauncherTask {
    public CookieManagerTask(){
        super("task_cookie_manager");
    }

    final void run$___twin___() {
        CookieHelper.init(application);
    }

    @Override
    public void run() {
        CookieManagerTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
