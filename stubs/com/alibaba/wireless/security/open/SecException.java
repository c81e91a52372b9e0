// Stands in for com.alibaba.wireless.security.open.SecException of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.wireless.security.open;

public class SecException extends RuntimeException {
    public SecException() {
    }

    public SecException(String message) {
        super(message);
    }
}
