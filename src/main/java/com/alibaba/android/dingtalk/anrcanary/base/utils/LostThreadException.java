/*
 * Exception for a lost thread that replaces the stack trace captured at construction with the
 * frames unwrapped from annotated stack elements.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;

/**
 * 线程丢失异常
 */
public class LostThreadException extends ANRCanaryException {

    public LostThreadException(String detailMessage, AnnotatedStackTraceElement[] stackTrace) {
        super(detailMessage);

        setStackTrace(stackTrace);
    }

    /**
     * A null or empty array leaves the construction-time trace in place. Otherwise every element
     * must be non-null, since each is unwrapped in order.
     */
    public void setStackTrace(AnnotatedStackTraceElement[] stackTrace) {
        if (ACUtils.isArrayEmpty(stackTrace)) {
            return;
        }

        StackTraceElement[] elements = new StackTraceElement[stackTrace.length];
        for (int i = 0; i < stackTrace.length; i++) {
            elements[i] = stackTrace[i].getStackTraceElement();
        }

        super.setStackTrace(elements);
    }

}
