package com.zalnotra.android.share.utils;

public class ViewSnapshotter {

    public android.graphics.Bitmap capture() {
        return null;
    }

    // CTOR(com.zalnotra.android.share.view.CardSnapshotView)
    public ViewSnapshotter(com.zalnotra.android.share.view.CardSnapshotView p0) {
    }
}
