/*
 * Unchecked exception type for PrefetchX; its four constructors forward message and cause to
 * RuntimeException, so callers need not declare it.
 */
package com.alibaba.android.prefetchx;

public class PFException extends RuntimeException {
    private static final long serialVersionUID = -2375363393616874049L;

    public PFException() {
    }

    public PFException(String message) {
        super(message);
    }

    public PFException(String message, Throwable cause) {
        super(message, cause);
    }

    public PFException(Throwable cause) {
        super(cause);
    }
}
