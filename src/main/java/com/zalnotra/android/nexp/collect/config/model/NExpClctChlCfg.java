/*
 * Holds three on/off flags, bound by fastjson from the JSON keys UT, TLOG and DP2, and renders all
 * three in toString as a JSON-like string.
 */
package com.zalnotra.android.nexp.collect.config.model;

import com.alibaba.fastjson.annotation.JSONField;

public class NExpClctChlCfg {
    @JSONField(name = "UT")
    public boolean isEnableUT;

    @JSONField(name = "TLOG")
    public boolean isEnableTLog;

    @JSONField(name = "DP2")
    public boolean isEnableDP2;

    @Override
    public final String toString() {
        return "{"
                + "\"isEnableUT\":"
                + isEnableUT
                + ", \"isEnableTLog\":"
                + isEnableTLog
                + ", \"isEnableDP2\":"
                + isEnableDP2
                + '}';
    }
}
