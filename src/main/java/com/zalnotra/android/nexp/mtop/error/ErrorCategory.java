package com.zalnotra.android.nexp.mtop.error;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码路由
 */
public interface ErrorCategory {

    /**
     * All incoming WVPlugin and SDK stats (mtopStats, jsStats) are received here.
     * This method takes the decision of further operation based on the input parameters origin,
     * tag and stateData.
     */
    void handleStats(String origin, String tag, Map stateData, HashMap map);
}
