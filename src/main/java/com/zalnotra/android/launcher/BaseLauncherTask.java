/*
 * Base for launcher DAG tasks that carry an Application. Both constructors pass an AppUtils
 * instance and the Config.SHOW_APMLOG flag to DagTask, and the name-only form falls back to
 * LazGlobal.application.
 */
package com.zalnotra.android.launcher;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.task.DagTask;
import com.zalnotra.core.Config;

public abstract class BaseLauncherTask extends DagTask {
    public Application application;

    public BaseLauncherTask(Application application, String s) {
        super(s, new com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils(), Config.SHOW_APMLOG);
        this.application = application;
    }

    public BaseLauncherTask(String s) {
        this(LazGlobal.application, s);
    }
}
