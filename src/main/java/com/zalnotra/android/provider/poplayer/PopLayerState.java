/*
 * Two static ints shared process-wide, both starting at zero.
 */
package com.zalnotra.android.provider.poplayer;

public class PopLayerState {

    public static int eventCount;

    public static int level = 0;
}
