// Stands in for com.taobao.android.searchbaseframe.net.ResultError of the search base frame: why a search request
// failed (a code and a message; code 0 and the net codes mean the network failed).
package com.taobao.android.searchbaseframe.net;

public class ResultError {
    private int errorCode;
    private String errorMsg;
    private String mtopCode = "";

    public ResultError() {
    }

    public ResultError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** An error of a gateway answer, with the gateway's return code. */
    public ResultError(int errorCode, String errorMsg, String mtopCode) {
        this(errorCode, errorMsg);
        this.mtopCode = mtopCode != null ? mtopCode : "";
    }

    /** The gateway's return code ("" when the request did not get an answer). */
    public String getMtopCode() {
        return mtopCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isNetError() {
        return errorCode == 0 || errorCode == 1 || errorCode < 0;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMsg;
    }
}
