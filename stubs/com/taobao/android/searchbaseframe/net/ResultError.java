package com.taobao.android.searchbaseframe.net;

// Stands in for com.taobao.android.searchbaseframe.net.ResultError of the search base frame, which the first commit uses but does not hold.
public class ResultError {
    public ResultError() {
    }

    public ResultError(int p0, String p1) {
    }

    public void getErrorCode() {
    }

    public Object getErrorMsg() {
        return null;
    }

    public boolean isNetError() {
        return false;
    }
}
