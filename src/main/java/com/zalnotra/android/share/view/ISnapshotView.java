/*
 * Contract for views that return a bitmap of their own content.
 */
package com.zalnotra.android.share.view;

import android.graphics.Bitmap;

public interface ISnapshotView {
    Bitmap getSnapshot();
}
