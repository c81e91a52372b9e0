/*
 * Contract for turning a thread into per-frame stack entries annotated with lock details.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

public interface IAnnotatedThreadStackTraceGetter {
    AnnotatedStackTraceElement[] getAnnotatedThreadStackTrace(Thread thread);
}
