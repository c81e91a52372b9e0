/*
 * Holds one shared default error code, 61005, as an Integer constant.
 */
package com.alibaba.motu.crashreportadapter.constants;

public final class AdapterConstants {
    public final static Integer DEFAULT_ERROR_CODE = 61005;
}
