/*
 * Unchecked exception type for ANRCanary errors, offering the four standard RuntimeException
 * constructors: none, message, message with cause, and cause.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

/**
 * ANRCanary异常
 */
public class ANRCanaryException extends RuntimeException {

    public ANRCanaryException() {
    }

    public ANRCanaryException(String detailMessage) {
        super(detailMessage);
    }

    public ANRCanaryException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ANRCanaryException(Throwable throwable) {
        super(throwable);
    }

}
