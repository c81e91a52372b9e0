/*
 * Reads three length limits for white-page reporting from the config object, falling back to 512,
 * 256 and 256 when a key is absent. It then lets the base class parse its own settings and returns
 * this.
 */
package com.zalnotra.android.nexp.whitepage;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpBaseConfig;
import com.zalnotra.android.nexp.utils.DebugOnlyRunner;

public final class NExpWhitePageConfig extends NExpBaseConfig {

    private int reasonsLen = 512;
    private int errorsLen = 256;
    private int netErrorsLen = 256;

    public NExpWhitePageConfig(JSONObject config) {
        super(config);
    }

    @Override
    public final NExpBaseConfig parseConfig() {
        // The keys are copied one by one inside a single try, so an exception on a later key keeps
        // the earlier values already read. The base-class parse below runs in every case, even
        // when config is null.
        try {
            if (config != null) {
                if (config.containsKey("reasons_len")) {
                    reasonsLen = config.getIntValue("reasons_len");
                }

                if (config.containsKey("errors_len")) {
                    errorsLen = config.getIntValue("errors_len");
                }

                if (config.containsKey("net_errors_len")) {
                    netErrorsLen = config.getIntValue("net_errors_len");
                }
            }
        } catch (Exception e) {
            DebugOnlyRunner runner = DebugOnlyRunner.instance;
            e.toString();
        }

        super.parseConfig();

        return this;
    }

    public final int getReasonsLen() {
        return reasonsLen;
    }

    public final int getErrorsLen() {
        return errorsLen;
    }

    public final int getNetErrorsLen() {
        return netErrorsLen;
    }
}
