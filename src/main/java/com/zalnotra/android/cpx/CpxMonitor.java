/*
 * Maps integer result codes from the CPX flow to AppMonitor alarm events under the "cpxmonitoer"
 * module. Code 1 commits a success. Codes -1 to -7 commit failures that carry their own code and a
 * fixed label. Any other code is reported as "-100"/"OTHER_ERROR".
 */
package com.zalnotra.android.cpx;

import com.alibaba.mtl.appmonitor.AppMonitor;

public final class CpxMonitor {

    /**
     * The msg string is passed as the monitor point in both the success and the failure call. For
     * example, commitMonitor(-3, "x") commits a failure on point "x" with code "-3" and label
     * "MTOP_ERROR".
     */
    public static void commitMonitor(int code, String msg) {
        if (code == 1) {
            AppMonitor.Alarm.commitSuccess("cpxmonitoer", msg);
            return;
        }
        String errorCode;
        String errorMsg;
        switch (code) {
            case -1:
                errorCode = String.valueOf(code);
                errorMsg = "NETWORK_ERROR";
                break;
            case -2:
                errorCode = String.valueOf(code);
                errorMsg = "SERVER_ERROR";
                break;
            case -3:
                errorCode = String.valueOf(code);
                errorMsg = "MTOP_ERROR";
                break;
            case -4: {
                errorCode = String.valueOf(code);
                errorMsg = "MTOPSUCC_RESULT_EMPTY";
            }
                break;
            case -5: {
                errorCode = String.valueOf(code);
                errorMsg = "MTOPSUCC_RESULT_EMPTY2";
            }
                break;
            case -6: {
                errorCode = String.valueOf(code);
                errorMsg = "MTOPSUCC_UNKOWN_TYPE";
            }
                break;
            case -7: {
                errorCode = String.valueOf(code);
                errorMsg = "MTOPSUCC_EXCEPT";
            }
                break;
            // Catches 0, positive codes other than 1, and codes below -7. For example, 5 is
            // reported as "-100".
            default:
                errorCode = String.valueOf(-100);
                errorMsg = "OTHER_ERROR";
                break;
        }
        AppMonitor.Alarm.commitFail("cpxmonitoer", msg, errorCode, errorMsg);
    }

}
