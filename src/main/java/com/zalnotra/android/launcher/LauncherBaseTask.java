/*
 * Base for launcher chained runnables, passing an AppUtils instance to ChainedRunnable with the
 * name.
 */
package com.zalnotra.android.launcher;

import com.zalnotra.android.task.ChainedRunnable;

public abstract class LauncherBaseTask extends ChainedRunnable {
    public LauncherBaseTask(String s) {
        super(s, new com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils());
    }

}
