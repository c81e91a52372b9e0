/*
 * Reflection helpers that turn failures into log lines instead of exceptions. invokeQuietly
 * resolves and calls a method through MethodInvoker2, and getFieldValue and setIdleHandlers read
 * and write a field through FieldAccessor. findMethod returns an accessible declared method, or
 * null. Errors are logged through ACLog and come back as null or false.
 */
package com.alibaba.android.dingtalk.anrcanary.base.reflect;

import android.os.Build;
import android.os.MessageQueue;
import android.util.Log;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class MethodInvoker {
    /**
     * Parameter types come from each argument's runtime class, so every argument must be non-null.
     * The lookup only matches a method declared with those exact classes: passing 5 gives
     * Integer.class, which does not match a parameter declared as int. Returns null when the
     * method is inaccessible, gets bad arguments or throws.
     */
    public static Object invokeQuietly(Class clazz, Object instance, String methodName, Object... parameters) {
        Class[] types = new Class[parameters.length];
        for (int i = 0, count = parameters.length; i < count; i++) {
            types[i] = parameters[i].getClass();
        }
        MethodInvoker2 methodInvoker = new MethodInvoker2(clazz, methodName, types);
        synchronized (methodInvoker) {
            try {
                return methodInvoker.invoke(instance, parameters);
            } catch (IllegalAccessException ex) {
                ACLog.error("invokeWithoutThrow, exception occur :" + ex);
            } catch (IllegalArgumentException ex) {
                ACLog.error("invokeWithoutThrow, exception occur :" + ex);
            } catch (InvocationTargetException ex) {
                ACLog.error("invokeWithoutThrow, exception occur :" + ex);
            }

            return null;
        }
    }

    public static Object getFieldValue(Class clazz, Object target, String fieldName) {
        FieldAccessor accessor = new FieldAccessor<>(clazz, fieldName);
        return accessor.get(target);
    }

    /**
     * Returns the method declared by clazz itself, with superclasses not searched, made
     * accessible; on failure it logs the exception and returns null. On API 28 and above,
     * Class.getDeclaredMethod is itself called reflectively, so a missing method arrives as an
     * InvocationTargetException rather than NoSuchMethodException. The log line records which path
     * was taken.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... args) {
        Method m = null;
        boolean isHard = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        String extra;
        Exception error;
        if (isHard) {
            try {
                Method declaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", new Class[]{String.class, Class[].class});
                m = (Method) declaredMethod.invoke(clazz, methodName, args);
                m.setAccessible(true);
                return m;
            } catch (Exception e) {
                error = e;
                extra = ", isHard=true\n";
            }
        } else {
            extra = ", isHard=false\n";
            try {
                m = clazz.getDeclaredMethod(methodName, args);
                m.setAccessible(true);
                return m;
            } catch (Exception e) {
                error = e;
            }
        }
        ACLog.error(error.toString() + extra + Log.getStackTraceString(error));
        return null;
    }

    /**
     * Replaces the queue's mIdleHandlers list without throwing.
     */
    public static boolean setIdleHandlers(Class msgQueueClazz, MessageQueue q, ArrayList keepList) {
        // Returns what FieldAccessor.set reports; an access or argument error is logged at info
        // level and yields false.
        final String fieldName = "mIdleHandlers";
        FieldAccessor accessor = new FieldAccessor<>(msgQueueClazz, fieldName);
        synchronized (accessor) {
            try {
                return accessor.set(q, keepList);
            } catch (IllegalAccessException ex) {
                ACLog.info("setWithoutThrow, exception occur :" + ex);
            } catch (IllegalArgumentException ex) {
                ACLog.info("setWithoutThrow, exception occur :" + ex);
            }
            return false;
        }
    }
}
