/*
 * Holds the keys, marker strings and integer codes that the vibration plugin puts into its
 * replies. STATUS_FAILED (0) is the errCode and status it sends on failure.
 */
package com.zalnotra.android.interaction.shake.sensor;

public class WeexConstants {
    //WX constants
    public static final String LZD_STATUS_SUCCESS = "success";
    public static final String LZD_STATUS_FAILED = "failed";

    public static final String LZD_SUCCESS_TRUE = "true";
    public static final String LZD_SUCCESS_FALSE = "false";

    public static final String LZD_MSG_SUCCESS = "WX_SUCCESS";
    public static final String LZD_MSG_FAILED = "WX_FAILED";

    /**
     * SUCCESS is used as a key and LZD_STATUS_SUCCESS as a value. Both hold "success", yet
     * changing one leaves the other alone.
     */
    public static final String SUCCESS = "success";
    public static final String STATUS = "status";
    public static final String DATA = "data";
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_CANCELD = 2;

}
