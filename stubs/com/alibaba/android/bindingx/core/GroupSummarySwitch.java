// Stands in for com.alibaba.android.bindingx.core.GroupSummarySwitch of an outside SDK.
package com.alibaba.android.bindingx.core;

public class GroupSummarySwitch {
    public GroupSummarySwitch() {
    }

    /** Whether push notifications of a message type get a group summary (remote switch, off by default). */
    public static boolean isEnabled() {
        return "true".equals(com.taobao.orange.OrangeConfig.getInstance().getConfig("laz_push_config", "notify_group_summary_switch", "false"));
    }
}
