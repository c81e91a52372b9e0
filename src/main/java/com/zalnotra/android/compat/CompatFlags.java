/*
 * Exposes a single boxed Boolean constant holding false.
 */
package com.zalnotra.android.compat;

public final class CompatFlags {
    public static final Boolean falseFlag = false;
}
