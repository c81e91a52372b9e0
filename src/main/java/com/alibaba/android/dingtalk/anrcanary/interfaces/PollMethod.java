/*
 * Identifies a method by class name and method name so that a stack frame can be tested against
 * it. The constructor trims both names; in debug mode a null or empty name throws, and otherwise
 * it becomes the empty string, so neither field is ever null. matches compares both names exactly
 * against a frame. equals and hashCode use the same two fields, so instances behave correctly as
 * set members.
 */
package com.alibaba.android.dingtalk.anrcanary.interfaces;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ANRCanaryException;

public final class PollMethod {
    private final String className;
    private final String methodName;

    @Override
    public final String toString() {
        StringBuilder sb = com.ali.ha.fulltrace.a_2.a("PollMethod{className='");
        android.taobao.windvane.extra.performance2.a_2.c(sb, this.className, '\'', ", methodName='");
        return android.taobao.windvane.extra.performance2.a_2.b(sb, this.methodName, '\'', '}');
    }

    /**
     * A name of only spaces is not empty to TextUtils, so it passes the check and then trims to
     * the empty string without throwing.
     */
    public PollMethod(String cls, String method) {
        if (TextUtils.isEmpty(cls)) {
            if (ConfigAccessor.isDebug()) {
                throw new ANRCanaryException("init PollMethod class is empty");
            }
            cls = "";
        }
        if (TextUtils.isEmpty(method)) {
            if (ConfigAccessor.isDebug()) {
                throw new ANRCanaryException("init PollMethod methodName is empty");
            }
            method = "";
        }
        this.className = cls.trim();
        this.methodName = method.trim();
    }

    /**
     * A null element, or an element wrapping a null frame, never matches. Otherwise class and
     * method must both be equal exactly, with no prefix or wildcard matching, so an empty stored
     * name matches only a frame whose name is also empty.
     */
    public final boolean matches(AnnotatedStackTraceElement annotatedStackTraceElement) {
        if (annotatedStackTraceElement == null) {
            return false;
        }
        StackTraceElement stackTraceElement = annotatedStackTraceElement.getStackTraceElement();
        if (stackTraceElement == null) {
            return false;
        }
        return this.className.equals(stackTraceElement.getClassName())
                && this.methodName.equals(stackTraceElement.getMethodName());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PollMethod pollMethod = (PollMethod) obj;
        String cls = this.className;
        if (cls == null ? pollMethod.className != null : !cls.equals(pollMethod.className)) {
            return false;
        }
        String method = this.methodName;
        String otherMethod = pollMethod.methodName;
        if (method != null) {
            return method.equals(otherMethod);
        }
        if (otherMethod != null) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 31 times the class hash plus the method hash, which stays consistent with equals
     * over the same two fields.
     */
    @Override
    public final int hashCode() {
        String cls = this.className;
        int methodHash = 0;
        int hashCode = (cls != null ? cls.hashCode() : 0) * 31;
        if (this.methodName != null) {
            methodHash = this.methodName.hashCode();
        }
        return hashCode + methodHash;
    }
}
