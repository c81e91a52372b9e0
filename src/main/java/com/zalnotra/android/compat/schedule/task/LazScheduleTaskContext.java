package com.zalnotra.android.compat.schedule.task;

import java.io.Serializable;

/**
 * What a scheduled task is and when it runs, as read from its config entry.
 */
public class LazScheduleTaskContext implements Serializable {
    /** Kind of task, e.g. "mtop". */
    public String type;
    public String bizCode;
    public String version;
    /** Moment the task runs at, e.g. "navBefore" (before a navigation to a matching url). */
    public String trigger;
    /** Skip the task while no user is logged in. */
    public boolean needLogin;

    @Override
    public String toString() {
        // Every field is listed, and unset strings print as "null", e.g. "type=mtop, bizCode=null,
        // version=null, trigger=navBefore, needLogin=false".
        return new StringBuilder().append("type=").append(type).append(", bizCode=").append(bizCode)
                .append(", version=").append(version).append(", trigger=").append(trigger)
                .append(", needLogin=").append(needLogin).toString();
    }
}
