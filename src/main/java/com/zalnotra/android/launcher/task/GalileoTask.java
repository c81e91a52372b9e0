package com.zalnotra.android.launcher.task;

import android.app.Application;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.ReflectUtils;

public class GalileoTask extends BaseLauncherTask {
    public GalileoTask(){
        super("task_galileo");
    }

    /**
     * Galileo is looked up by reflection, so the task does nothing when that class or its launch
     * method is absent.
     */
    final void run$___twin___() {
        try {
            ReflectUtils.forName("com.tmall.galileo.api.Galileo")
                    .method("launch", Application.class)
                    .invoke(null, application);
        }catch (Exception e) {
        }
    }

    @Override
    public void run() {
        GalileoTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
