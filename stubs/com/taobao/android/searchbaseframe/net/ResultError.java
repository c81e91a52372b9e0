// Stands in for com.taobao.android.searchbaseframe.net.ResultError of the search base frame, which the first commit
// uses but does not hold: why a search request failed (a code and a message; code 0 and the net codes mean the
// network failed).
package com.taobao.android.searchbaseframe.net;

public class ResultError {
    private int errorCode;
    private String errorMsg;

    public ResultError() {
    }

    public ResultError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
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
