/*
 * Key and value strings for bridge responses, plus integer status codes. LazAdTrackingMVPlugin
 * builds its result with STATUS, DATA, SUCCESS, LZD_SUCCESS_TRUE and LZD_STATUS_SUCCESS.
 */
package com.zalnotra.android.ad.core.windvane;

public class WeexConstants {

    public static final String STATUS = "status";

    public static final String DATA = "data";

    public static final String SUCCESS = "success";

    public static final String LZD_SUCCESS_TRUE = "true";

    public static final String LZD_SUCCESS_FALSE = "false";

    public static final String LZD_STATUS_SUCCESS = "success";

    public static final String LZD_STATUS_FAILED = "failed";

    public static final String LZD_MSG_SUCCESS = "WX_SUCCESS";

    public static final String LZD_MSG_FAILED = "WX_FAILED";

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_CANCELD = 2;
}
