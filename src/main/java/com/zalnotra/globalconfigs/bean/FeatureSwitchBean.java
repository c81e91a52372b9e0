/*
 * Describes a named feature switch and its restricting conditions; a new one starts switched on,
 * with an empty, non-null condition list.
 */
package com.zalnotra.globalconfigs.bean;

import java.util.ArrayList;
import java.util.List;

public class FeatureSwitchBean {
    /* 功能名 */
    public String featureName;
    public List<FeatureRestrictCondition> conditions = new ArrayList<>();;
    public boolean isSwitchOn = true;

    static {
        new FeatureSwitchBean();
    }
}
