/*
 * Task group named by the caller, with an AppUtils instance and logging that defaults to
 * Config.SHOW_APMLOG.
 */
package com.zalnotra.android.launcher;

import com.zalnotra.android.task.TaskGroup;
import com.zalnotra.core.Config;

public final class NamedTaskGroup extends TaskGroup {
    public NamedTaskGroup(String s) {
        this(s, Config.SHOW_APMLOG);
    }

    public NamedTaskGroup(String s, boolean logEnable) {
        super(s, new com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils(), logEnable);
    }
}
