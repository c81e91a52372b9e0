package com.zalnotra.android.launcher.task;

import android.content.Context;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.ReflectUtils;
import com.zalnotra.core.Config;

public class TouchSdkTask extends BaseLauncherTask{
    public TouchSdkTask() {
        super("task_touchsdk");
    }

    final void run$___twin___() {
        // ScriptManager.init(Context, boolean, boolean, String) is called by reflection. Only the
        // key string differs between debug and release. A missing class is swallowed.
        try {
            if (Config.DEBUG) {
                ReflectUtils.forName("com.tmall.wireless.scriptmanager.ScriptManager").getMethod("init",
                        new Class[] {Context.class, boolean.class, boolean.class, String.class }).invoke(null,
                        new Object[] { application, Boolean.TRUE, Boolean.TRUE, "YOUR_SCRIPT_MANAGER_APP_KEY_DEV" });
            } else {
                ReflectUtils.forName("com.tmall.wireless.scriptmanager.ScriptManager").getMethod("init",
                        new Class[] {Context.class, boolean.class, boolean.class, String.class }).invoke(null,
                        new Object[] { application, Boolean.TRUE, Boolean.TRUE, "YOUR_SCRIPT_MANAGER_APP_KEY" });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        TouchSdkTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
