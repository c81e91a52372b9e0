package com.zalnotra.android.launcher.task;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zalnotra.android.launcher.BaseLauncherTask;

import java.lang.reflect.Method;

public class TelescopeTask extends BaseLauncherTask{

    public TelescopeTask() {
        super("task_telescope");
    }

    final void run$___twin___() {
        runTelescope(application);
    }

    /**
     * Calls TelescopeEntry.init(Application) by reflection. When that class or method is absent,
     * the exception is swallowed and nothing happens.
     */
    private void runTelescope(@NonNull Application application) {
        try {
            Class clz = Class.forName("com.zalnotra.android.test.TelescopeEntry");
            Method method = clz.getMethod("init", Application.class);
            // A null receiver is passed, so init must be static.
            method.invoke(null, application);
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        TelescopeTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
