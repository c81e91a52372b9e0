package com.zalnotra.android.weex.module;

public class LazadaUserTrackModule {
}
