/*
 * Holds three attribute ids, where array positions 0 to 2 fix their order, plus three public
 * mutable flags.
 */
package com.zalnotra.android.traffic;

import com.zaldelio.android.R;

public final class FlowLayoutAttrs {
    public static final int[] attrs = {R.attr.x_itemSpacing, R.attr.x_lineSpacing, R.attr.x_singleline};
    public static boolean debugEnabled = false;
    public static boolean verboseEnabled = false;
    public static boolean tracingEnabled = true;
}
