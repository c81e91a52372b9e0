// Stand-in for the cross-process call failure (com.taobao.aranger.exception.IPCException).
package com.taobao.aranger.exception;

public class IPCException extends Exception {
    private final int errorCode;

    public IPCException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
