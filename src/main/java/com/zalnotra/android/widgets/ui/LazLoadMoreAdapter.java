package com.zalnotra.android.widgets.ui;

public class LazLoadMoreAdapter {
    public static class LodingState {
    }
}
