/*
 * Thin reflection wrapper. forName loads a class through this class's own loader, ReflectClass
 * finds a method by name and exact parameter types, and MethodInvoker calls it. Checked reflection
 * exceptions are rethrown as RuntimeException, so callers only see unchecked failures.
 */
package com.zalnotra.android.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils {


    public static ReflectClass forName(String className) {
        final ClassLoader classLoader = ReflectUtils.class.getClassLoader();
        try {
            final Class<?> c = classLoader.loadClass(className);
            return new ReflectClass(c);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static final class ReflectClass<T> {
        private  Class<T> clazz;

        public ReflectClass(Class clazz) {
            this.clazz = clazz;
        }

        public final MethodInvoker getMethod(String methodName, Class... parameterTypes) {
            Method method = null;
            Class<?> object = clazz;
            while (object != null) {
                try {
                    // getDeclaredMethod sees private members but only of one class, so the loop
                    // climbs the superclasses and the most derived declaration wins. Interfaces
                    // are not searched.
                    method = object.getDeclaredMethod(methodName, parameterTypes);
                    method.setAccessible(true);
                    break;
                } catch (NoSuchMethodException e) {
                    // 没找到则继续查找父类
                    object = object.getSuperclass();
                }
            }
            if (method == null) {
                // Reached when the chain ends with no match, or when clazz is null and the loop
                // never ran.
                throw new RuntimeException(methodName + " is not in " + (clazz == null ? "" : clazz.getName()));
            }
            return new MethodInvoker(method);
        }
    }

    public static final class MethodInvoker {

        private Method method;

        public MethodInvoker(Method m) {
            this.method = m;
        }

        public final Object invoke(Object target, Object... params) {
            try {
                // For a static method the target may be null. An exception thrown by the method
                // itself arrives wrapped twice, inside InvocationTargetException inside
                // RuntimeException.
                return this.method.invoke(target, params);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
    }


}
