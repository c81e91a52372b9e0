/*
 * ScreenRecorder passes this listener to MediaScannerConnection.scanFile; when the scan completes
 * it only turns the scanned URI into a string.
 */
package com.zalnotra.android.lazadarocket.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.Objects;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Objects.toString(uri);
    }
}
