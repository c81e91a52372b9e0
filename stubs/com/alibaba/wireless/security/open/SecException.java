// Stand-in for the security guard SDK's com.alibaba.wireless.security.open.SecException: a security service error
// with its error code.
package com.alibaba.wireless.security.open;

public class SecException extends RuntimeException {

    private final int errorCode;

    public SecException() {
        this(null, 0);
    }

    public SecException(String message) {
        this(message, 0);
    }

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
