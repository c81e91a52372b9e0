package com.zalnotra.android.screenshot.task;

/**
 * Marker type only. ReadScreenshotTask casts the callback to ScreenshotObserver before using it.
 */
public interface ScreenshotReadListener {
}
