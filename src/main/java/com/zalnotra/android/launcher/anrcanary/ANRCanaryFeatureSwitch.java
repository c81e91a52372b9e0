/*
 * Answers the ANR library's flag queries through setFlag: one key follows the
 * enableANRCanary2Stack remote config value, one key is forced on, and every other key keeps the
 * value passed in.
 */
package com.zalnotra.android.launcher.anrcanary;

final class ANRCanaryFeatureSwitch extends com.alibaba.android.dingtalk.anrcanary.interfaces.FacialAction {
    ANRCanaryFeatureSwitch() {
    }

    @Override
    public final boolean setFlag(String key, boolean value) {
        // The config value is read again on every query for this key rather than cached here.
        if ("vm_internal_stack_getter_enable_android".equals(key)) {
            boolean enableANRCanary2Stack = com.alibaba.poplayerconsole.lib.PopLayerConstants.getAnrCanaryConfig().getBooleanValue("enableANRCanary2Stack");
            com.alvavia.android.compat.utils.c_2.a("OrangeUtil", "enableANRCanary2Stack: ".concat(String.valueOf(enableANRCanary2Stack)));
            return enableANRCanary2Stack;
        } else if ("unsafe_free_reflection_enable_v2_android".equals(key)) {
            return true;
        } else {
            return value;
        }
    }
}
