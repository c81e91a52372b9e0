/*
 * Crash config built on NExpBaseConfig. parseConfig runs the base parse, then reads the anr,
 * native and java flags while swallowing any error, and returns this even when config is null.
 */
package com.zalnotra.android.nexp.crash;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpBaseConfig;

/**
 * Desc : crash基础配置
 */

public final class CrashConfig extends NExpBaseConfig {

    public CrashConfig(JSONObject config) {
        super(config);
    }

    @Override
    public final NExpBaseConfig parseConfig() {
        super.parseConfig();
        if (config == null) {
            return this;
        }

        try {
            config.getBooleanValue("anr");
            config.getBooleanValue("native");
            config.getBooleanValue("java");
        } catch (Exception e) {
        }


        return this;
    }
}
