// Stand-in for the Motu crash-report adapter's business error types (com.alibaba.motu.crashreportadapter.module.BusinessType).
package com.alibaba.motu.crashreportadapter.module;

public enum BusinessType {
    IMAGE_ERROR
}
