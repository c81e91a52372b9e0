// Stand-in for the Motu crash-report adapter's aggregation types (com.alibaba.motu.crashreportadapter.module.AggregationType).
package com.alibaba.motu.crashreportadapter.module;

public enum AggregationType {
    CONTENT
}
