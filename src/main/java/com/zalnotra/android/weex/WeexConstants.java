/*
 * Holds a single integer constant, DEFAULT_VALUE, which is zero.
 */
package com.zalnotra.android.weex;

import java.util.HashMap;

public final class WeexConstants {
    public static final int DEFAULT_VALUE = 0;

    static {
        new HashMap<>();
    }
}
