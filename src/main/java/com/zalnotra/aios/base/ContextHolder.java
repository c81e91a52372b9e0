/*
 * getContext always returns null, and nothing here holds a context.
 */
package com.zalnotra.aios.base;

public class ContextHolder {

    public static java.lang.Object getContext() {
        return null;
    }
}
