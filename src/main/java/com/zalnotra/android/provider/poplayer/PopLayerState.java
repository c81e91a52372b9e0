package com.zalnotra.android.provider.poplayer;

public class PopLayerState {
}
