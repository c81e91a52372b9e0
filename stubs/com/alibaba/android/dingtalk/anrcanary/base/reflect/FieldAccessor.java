// Stand-in for the ANR canary SDK's FieldAccessor: reads and writes one declared field by reflection.
package com.alibaba.android.dingtalk.anrcanary.base.reflect;

import java.lang.reflect.Field;

public class FieldAccessor<T> {
    private final Field field;

    /** Looks the field up among the class's own declared fields; a missing field leaves it null. */
    public FieldAccessor(Class<?> clazz, String fieldName) {
        Field found = null;
        try {
            found = clazz.getDeclaredField(fieldName);
            found.setAccessible(true);
        } catch (Throwable t) {
            android.util.Log.w("FieldAccessor", "no field " + fieldName + " in " + clazz, t);
        }
        this.field = found;
    }

    /** The field's value in target (null for a static field), or null when it cannot be read. */
    @SuppressWarnings("unchecked")
    public T get(Object target) {
        if (field == null) {
            return null;
        }
        try {
            return (T) field.get(target);
        } catch (Throwable t) {
            android.util.Log.w("FieldAccessor", "read " + field.getName() + " failed", t);
            return null;
        }
    }

    /** Same as get. */
    public T getValue(Object target) {
        return get(target);
    }

    /** Sets the field's value in target; false when the field was not found. */
    public boolean set(Object target, Object value) throws IllegalAccessException {
        if (field == null) {
            return false;
        }
        field.set(target, value);
        return true;
    }
}
