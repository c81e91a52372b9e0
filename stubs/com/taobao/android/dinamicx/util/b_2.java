// Stand-in for DinamicX's device helpers (obfuscated b_2): the device model and system
// properties.
package com.taobao.android.dinamicx.util;

import android.os.Build;

import java.lang.reflect.Method;

public final class b_2 {
    private b_2() {
    }

    /** the device model */
    public static String a() {
        return Build.MODEL;
    }

    /** a system property, "" when unknown */
    public static String b(String key) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable t) {
            return "";
        }
    }
}
