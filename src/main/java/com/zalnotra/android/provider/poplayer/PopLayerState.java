package com.zalnotra.android.provider.poplayer;

public class PopLayerState {

    public static java.lang.Object eventCount;

    public static int level = 0;
}
