// Stand-in for the white-page terminator's web page position (com.taobao.monitor.terminator.ui.h5.WebPageMetrics):
// where a web view sits in its window and how wide it is.
package com.taobao.monitor.terminator.ui.h5;

public class WebPageMetrics {
    private final int top;
    private final int left;
    private final int width;

    public WebPageMetrics(int top, int left, int width) {
        this.top = top;
        this.left = left;
        this.width = width;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }
}
