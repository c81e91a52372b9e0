/*
 * Builds log tags from a class's simple name, optionally followed by a dot and a suffix: Foo with
 * bar gives Foo.bar.
 */
package com.zalnotra.core.utils;

public class LogTagHelper {

    public static String create(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static String create(Class<?> clazz, String msg) {
        return clazz.getSimpleName() + "." + msg;
    }
}
