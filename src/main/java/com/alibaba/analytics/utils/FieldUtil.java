/*
 * Returns a field's name; on devices whose model starts with "SM-" and run Android 5.0 or 5.1, it
 * reads the name from the dex string table through hidden runtime methods instead of
 * Field.getName. The static block looks up those methods once. getFieldName then chains them:
 * field to dex field index, declaring class, its Dex object, name index, and finally the strings
 * list. Elsewhere, or when any step fails, it falls back to getName. A registered listener hears
 * when the dex lookup gives no name (1) or a different name (2).
 */
package com.alibaba.analytics.utils;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class FieldUtil {
    /**
     * True whenever the device matches, even if a later lookup threw and left some handles null.
     */
    private static boolean initialized = false;
    private static Method dexFieldIndexMethod = null;
    private static Method declaringClassMethod = null;
    private static Method stringsMethod = null;
    private static Method getDexMethod = null;
    private static Method nameIndexFromFieldIndexMethod = null;

    /**
     * Only one listener is kept; each registration replaces the previous one, and null means none.
     */
    private static FieldUtilListener listener;

    public static void registerListener(FieldUtilListener fieldUtilListener) {
        listener = fieldUtilListener;
    }

    public interface FieldUtilListener {
        void onGetNameError(int type);
    }

    static {
        String model = Build.MODEL;
        if (model != null && model.startsWith("SM-") && (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
            initialized = true;

            try {
                dexFieldIndexMethod = Field.class.getDeclaredMethod("getDexFieldIndex");
                dexFieldIndexMethod.setAccessible(true);

                declaringClassMethod = Field.class.getDeclaredMethod("getDeclaringClass");
                declaringClassMethod.setAccessible(true);

                // Any field serves here: the first declared field of FieldUtil yields
                // FieldUtil.class, whose Dex object supplies the class to look up the dex methods
                // on.
                Class<?> clazz = (Class<?>) declaringClassMethod.invoke(FieldUtil.class.getDeclaredFields()[0]);

                getDexMethod = Class.class.getDeclaredMethod("getDex");
                getDexMethod.setAccessible(true);

                Class<?> dexClass = getDexMethod.invoke(clazz).getClass();

                nameIndexFromFieldIndexMethod = dexClass.getDeclaredMethod("nameIndexFromFieldIndex", int.class);
                nameIndexFromFieldIndexMethod.setAccessible(true);

                stringsMethod = dexClass.getDeclaredMethod("strings");
                stringsMethod.setAccessible(true);
            } catch (Throwable e) {
                // Ignore
            }
        }
    }

    public static String getFieldName(Field field) {
        if (field == null) {
            return null;
        }

        if (!initialized) {
            return field.getName();
        }

        // A lookup that threw in the static block leaves its handle null, so the dex path is
        // skipped.
        if (dexFieldIndexMethod == null || declaringClassMethod == null || getDexMethod == null ||
                nameIndexFromFieldIndexMethod == null || stringsMethod == null) {
            return field.getName();
        }

        String ret = null;
        try {
            int index = (Integer) dexFieldIndexMethod.invoke(field);
            // A negative index means the field has no dex entry to read.
            if (index < 0) {
                return field.getName();
            }

            Class<?> clazz = (Class<?>) declaringClassMethod.invoke(field);
            Object dex = getDexMethod.invoke(clazz);
            // Turns the field index into an index into the dex string table read next.
            Integer idx = (Integer) nameIndexFromFieldIndexMethod.invoke(dex, index);
            if (idx < 0) {
                return field.getName();
            }

            List<String> strs = (List<String>) stringsMethod.invoke(dex);
            ret = strs.get(idx);
        } catch (Throwable e) {
            // On failure ret stays null, so the code below reports type 1 and returns getName.
            Logger.e("", "Laz_getFieldName : " + field.getName() + " exp:" + e.getCause());
        }

        // Without a listener, a non-empty dex name that differs from getName is returned as is;
        // with one, getName wins.
        if (listener != null) {
            if (ret == null || ret.length() == 0) {
                listener.onGetNameError(1);
            } else if (!field.getName().equals(ret)) {
                listener.onGetNameError(2);
                return field.getName();
            }
        }

        if (ret == null || ret.length() == 0) {
            return field.getName();
        } else {
            return ret;
        }
    }


}
