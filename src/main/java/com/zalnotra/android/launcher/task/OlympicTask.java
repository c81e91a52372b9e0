package com.zalnotra.android.launcher.task;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;
import com.taobao.monitor.olympic.b_2;
import com.taobao.monitor.olympic.d_2;

import java.util.HashMap;

public class OlympicTask extends BaseLauncherTask {
    public OlympicTask() {
        super("task_olympic_init");
    }

    /**
     * Builds the Olympic configuration and runs b_2 synchronously on the calling thread, tagging
     * the report with appVersion.
     */
    final void runOriginal() {
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("appVersion", Config.VERSION_NAME);
        Application application = LazGlobal.application;
        d_2.a_2 builder = new d_2.a_2();
        // Called on the builder before a() builds the config, so it affects the d_2 that is
        // produced.
        builder.b();
        d_2 config = builder.a();
        b_2 runnable = new b_2(application, mapParams, config);
        // Called directly instead of being posted, so the launcher task does not finish until b_2
        // completes.
        runnable.run();
    }

    @Override
    public void run() {
        OlympicTask$_lancet.trackRun(this);
    }
}
