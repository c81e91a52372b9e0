/*
 * Receives a decoded bitmap on the UI thread, or null when decoding fails.
 */
package com.zalnotra.android.screenshot;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

public interface BitmapCallback {

    @UiThread
    void onBitmapReady(@Nullable Bitmap bitmap);
}
