// Stand-in for the terminator APM's screenshot watcher: remembers whether the user took a screenshot of the current
// page (reported through onScreenShot); no screenshot detection runs on this machine.
package com.taobao.monitor.terminator.screenshot;

public class ScreenshotHelper {
    private volatile boolean screenShot;

    public ScreenshotHelper() {
    }

    /** A screenshot of the current page was taken. */
    public void onScreenShot() {
        screenShot = true;
    }

    public boolean hasScreenShot() {
        return screenShot;
    }

    /** A new page starts: forget the previous page's screenshot. */
    public void reset() {
        screenShot = false;
    }
}
