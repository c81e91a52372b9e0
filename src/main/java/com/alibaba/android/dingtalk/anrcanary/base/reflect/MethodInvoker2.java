/*
 * Lazily resolves one method by name and exact parameter types and invokes it. The search starts
 * at the target class and climbs each superclass, and the first class declaring a match wins, so a
 * subclass's declaration hides its parent's. The search runs once per instance, and its outcome,
 * found or not, is cached.
 */
package com.alibaba.android.dingtalk.anrcanary.base.reflect;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInvoker2 {
    private Class<?> targetClass;
    private String methodName;
    private Class[] parameterTypes;
    private boolean resolved;

    private Method method;

    public MethodInvoker2(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        // A null methodName fails here with NullPointerException from length(); only the empty
        // string reaches the explicit throw.
        if (methodName.length() == 0) {
            throw new IllegalArgumentException("Both of invoker and fieldName can not be null or nil.");
        }
        this.targetClass = clazz;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    private synchronized void resolveMethod() {
        if (resolved) {
            return;
        }
        Class<?> clazz = targetClass;
        while (clazz != null) {
            try {
                Method m = clazz.getDeclaredMethod(methodName, parameterTypes);
                m.setAccessible(true);
                this.method = m;
                break;
            } catch (Exception e) {
                // Not declared here, keep searching the superclasses.
            }
            clazz = clazz.getSuperclass();
        }
        // Set even when no class matched, so a missing method is never searched for again and
        // every later invoke returns null.
        resolved = true;
    }

    public synchronized final Object invoke(Object target, Object... parameters) throws IllegalAccessException, InvocationTargetException {
        resolveMethod();
        if (method == null) {
            ACLog.warn("Field " + methodName + " is no exists");
            return null;
        }
        // Pass a null target for a static method; exceptions thrown by the called method arrive
        // wrapped in InvocationTargetException.
        return method.invoke(target, parameters);
    }
}
