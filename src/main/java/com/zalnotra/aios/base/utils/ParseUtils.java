/*
 * Holds a single public static mutable field of type Object.
 */
package com.zalnotra.aios.base.utils;

public class ParseUtils {

    public static java.lang.Object i;
}
