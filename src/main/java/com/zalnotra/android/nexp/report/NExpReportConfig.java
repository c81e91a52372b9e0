/*
 * Reads reporting limits from the JSON config passed to the base class and keeps one byte cap each
 * for the UT, DP2 and TLOG channels. Callers read the caps through the getters after parseConfig
 * has run. A cap keeps its default unless the nexp_report_data_max_size object carries that
 * channel's key. An exception while reading leaves whatever values were already set.
 */
package com.zalnotra.android.nexp.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpBaseConfig;
import com.zalnotra.android.nexp.collect.config.model.NExpClctChlCfg;
import com.zalnotra.android.nexp.utils.DebugOnlyRunner;

public final class NExpReportConfig extends NExpBaseConfig {

    /**
     * The defaults are 3072, 3072 and 11264 bytes (3 × 1024 and 11 × 1024), and they hold until
     * parseConfig finds an override.
     */
    private int utMaxSize = 3 * 1024;// UT字节数
    private int dp2MaxSize = 3 * 1024;// DP2字节数
    private int tlogMaxSize = 11 * 1024;// TLOG字节数

    public NExpReportConfig(JSONObject config) {
        super(config);
    }

    @Override
    public final NExpBaseConfig parseConfig() {
        // With a null config nothing changes and all three defaults stay; either way the method
        // returns this, so the call can be chained.
        if (config != null) {
            JSONObject channelConfig = null;
            if (config.containsKey("nexp_report_channel_cfg")) {
                channelConfig = config.getJSONObject("nexp_report_channel_cfg");
            }

            NExpClctChlCfg chlConfig = null;
            if (channelConfig == null) {
                try {
                    channelConfig = JSON.parseObject("");
                } catch (Exception e) {
                    e.toString();
                    DebugOnlyRunner instance = DebugOnlyRunner.instance;
                }
            }
            if (channelConfig != null) {
                try {
                    chlConfig = channelConfig.toJavaObject(NExpClctChlCfg.class);
                } catch (Exception e) {
                    e.toString();
                    DebugOnlyRunner instance = DebugOnlyRunner.instance;
                }
            }

            // One try covers the whole size block. If TLOG throws after UT and DP2 were read,
            // those two keep their new values and only TLOG keeps its old one.
            try {
                if (config.containsKey("nexp_report_data_max_size")) {
                    JSONObject sizeConfig = config.getJSONObject("nexp_report_data_max_size");
                    if (sizeConfig != null) {
                        // Only keys that are present are copied, so {"UT": 2048} changes just the
                        // UT cap and leaves DP2 at 3072 and TLOG at 11264; fastjson's getIntValue
                        // turns a present null value into 0.
                        if (sizeConfig.containsKey("UT")) {
                            utMaxSize = sizeConfig.getIntValue("UT");
                        }

                        if (sizeConfig.containsKey("DP2")) {
                            dp2MaxSize = sizeConfig.getIntValue("DP2");
                        }

                        if (sizeConfig.containsKey("TLOG")) {
                            tlogMaxSize = sizeConfig.getIntValue("TLOG");
                        }
                    }
                }
            } catch (Exception e) {
                e.toString();
                DebugOnlyRunner instance = DebugOnlyRunner.instance;
            }
        }

        return this;
    }

    public final int getUtMaxSize() {
        return utMaxSize;
    }

    public final int getDp2MaxSize() {
        return dp2MaxSize;
    }

    public final int getTlogMaxSize() {
        return tlogMaxSize;
    }
}
