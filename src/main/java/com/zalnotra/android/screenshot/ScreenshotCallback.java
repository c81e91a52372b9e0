/*
 * An empty type that ScreenshotMonitor implements; ScreenshotObserver casts its instance back to
 * ScreenshotMonitor to deliver screenshots.
 */
package com.zalnotra.android.screenshot;

interface ScreenshotCallback {
}
