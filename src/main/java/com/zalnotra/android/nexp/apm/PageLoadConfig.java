package com.zalnotra.android.nexp.apm;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpBaseConfig;

/**
 * Page-load module config; the overtime in milliseconds defaults to 2000.
 */
public final class PageLoadConfig extends NExpBaseConfig {

    private int pageLoadOvertime = 2000;

    public PageLoadConfig(JSONObject json) {
        super(json);
    }

    @Override
    public final NExpBaseConfig parseConfig() {
        super.parseConfig();
        try {
            // A missing key keeps the previous overtime.
            Integer overtime = config.getInteger("pageload_overtime");
            if (overtime != null) {
                pageLoadOvertime = overtime;
            }
        } catch (Exception e) {
            // keep the previous overtime when the value cannot be read
        }
        return this;
    }

    public final int getPageLoadOvertime() {
        return pageLoadOvertime;
    }
}
