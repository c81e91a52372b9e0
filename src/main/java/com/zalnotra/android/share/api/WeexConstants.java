/*
 * Shared result-field names and values: integer status codes (1 success, 2 STATUS_CANCELD, 0
 * failed) plus string constants for the success flag, status text and message.
 */
package com.zalnotra.android.share.api;

public class WeexConstants {

    public static final String STATUS = "status";

    public static final String DATA = "data";

    public static final String SUCCESS = "success";

    public static final int STATUS_SUCCESS = 1;

    public static final int STATUS_CANCELD = 2;

    public static final int STATUS_FAILED = 0;

    public static final String LZD_SUCCESS_TRUE = "true";

    public static final String LZD_SUCCESS_FALSE = "false";

    public static final String LZD_STATUS_FAILED = "failed";

    public static final String LZD_STATUS_SUCCESS = "success";

    public static final String LZD_MSG_SUCCESS = "WX_SUCCESS";

    public static final String LZD_MSG_FAILED = "WX_FAILED";

}
