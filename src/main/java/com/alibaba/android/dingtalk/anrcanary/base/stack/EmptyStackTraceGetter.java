/*
 * Ignores the thread, even a null one, and always returns the same shared zero-length array, so
 * callers get no frames but never null.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

public final class EmptyStackTraceGetter implements IAnnotatedThreadStackTraceGetter {
    public static final AnnotatedStackTraceElement[] EMPTY_TRACE = new AnnotatedStackTraceElement[0];

    @Override
    public final AnnotatedStackTraceElement[] getAnnotatedThreadStackTrace(Thread thread) {
        return EMPTY_TRACE;
    }
}
