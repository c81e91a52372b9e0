package com.zalnotra.android.screenshot.task;

/**
 * Told the path of the newest screenshot read from the media store (null when none was found).
 * ReadScreenshotTask casts the callback to ScreenshotObserver before using it.
 */
public interface ScreenshotReadListener {
    void onNewScreenshot(String screenFileUriString);
}
