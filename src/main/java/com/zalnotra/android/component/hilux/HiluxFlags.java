/*
 * Holds one shared, reassignable flag value: bits 2 and 1 combined, giving 3.
 */
package com.zalnotra.android.component.hilux;

final public class HiluxFlags {
    public static int FLAGS = 2 | 1;
}
