/*
 * Wraps any value for chained reflective field reads. of wraps a value, getField finds a named
 * field on the wrapped value's class or a superclass and wraps that field's value, and get unwraps
 * the result with an unchecked cast. A wrapped Class is used as the type itself, so its static
 * fields can be read; a null value gets NullPointerException.class as its type.
 */
package com.taobao.monitor.terminator.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ReflectiveObject {

    private final Object object;

    private final Class type;

    /**
     * Searches declared fields from the current type upward and stops before Object. A missing
     * field, a lookup on a null superclass, or an access failure is rethrown wrapped in
     * RuntimeException.
     */
    public final ReflectiveObject getField(final String name) {
        try {
            Class type = this.type;

            while (true) {
                Field field = null;
                try {
                    field = type.getDeclaredField(name);
                } catch (final Exception e) {
                    type = type.getSuperclass();
                    // keep searching up the hierarchy until Object is reached
                    if (type != Object.class) {
                        continue;
                    }
                    field = null;
                }
                if (field == null) {
                    // 没有找到
                    throw new RuntimeException(new NoSuchFieldException());
                }
                field.setAccessible(true);
                Object field_object = null;
                // Static fields are read with a null receiver; instance fields are read from the
                // wrapped object.
                if (!Modifier.isStatic(field.getModifiers())) {
                    field_object = this.object;
                }
                return of(field.get(field_object));
            }
        } catch (final Exception error) {
            throw new RuntimeException(error);
        }
    }

    private ReflectiveObject(final Object object) {
        this.object = object;
        this.type   = (object instanceof Class  ? (Class) object
                : object != null ? object.getClass() : NullPointerException.class);
    }

    public static ReflectiveObject of(final Object object) {
        return new ReflectiveObject(object);
    }

    @SuppressWarnings("unchecked")
    public final <T> T get() {
        return (T) this.object;
    }

}
