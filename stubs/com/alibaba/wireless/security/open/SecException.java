package com.alibaba.wireless.security.open;

// Stands in for com.alibaba.wireless.security.open.SecException of an outside SDK, which the first commit uses but does not hold.
public class SecException extends RuntimeException {
    public SecException() {
    }

    public SecException(String message) {
        super(message);
    }
}
