/*
 * Holds a single public string constant and has no behaviour of its own.
 */
package com.zalnotra.android.weex.constant;

public class WeexConstants {

    public static final String ACTION_DEBUG_REFRESH = "action_debug_refresh";
}
