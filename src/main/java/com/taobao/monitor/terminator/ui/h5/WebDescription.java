/*
 * Holds one parsed page: the screen size from the script's first line and the elements from the
 * remaining lines. It also holds the WebPageMetrics taken from the view when the snapshot started.
 * The parser builds it once. The analyzer reads the element list and the viewport and multiplies
 * their sizes to compare image area with screen area.
 */
package com.taobao.monitor.terminator.ui.h5;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面界面描述信息
 */
@SuppressWarnings("CanBeFinal")
public final class WebDescription {
    private final WebPageMetrics analyzer;
    private final WebViewport screenSize;//设备屏幕信息
    private final List<WebViewElement> elements;//界面描述

    public WebDescription(WebViewport screenSize, ArrayList<WebViewElement> elements,
                          WebPageMetrics descriptionAnalyzer) {
        // A null metrics object is refused with IllegalArgumentException; the viewport and element
        // list are not checked.
        if (descriptionAnalyzer == null) {
            throw new IllegalArgumentException();
        }
        this.screenSize = screenSize;
        // The list is kept as passed, so later changes made by the caller show through
        // getElements.
        this.elements = elements;
        this.analyzer = descriptionAnalyzer;
    }

    public final List<WebViewElement> getElements() {
        return elements;
    }

    public final WebViewport getScreenSize() {
        return screenSize;
    }

    public final WebPageMetrics getAnalyzer() {
        return analyzer;
    }

    /**
     * Width and height as reported by the page's window.screen; the parser only builds one when
     * the width is non-zero.
     */
    public static final class WebViewport {
        private final int height;//高度
        private final int width;//宽度

        public WebViewport(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public final int getHeight2() {
            return this.height;
        }

        public final int getWidth2() {
            return this.width;
        }
    }

    /**
     * One element line. type is IMG for images and the node name otherwise, and typeId holds the
     * tag name. Position and size are truncated to ints, background is -1 from the script, and
     * extend holds the image source or the text.
     */
    public static class WebViewElement {
        private int top;
        private int left;
        private int width;
        private int height;
        private int background;
        private String type;
        private String extend;
        private String typeId;

        public int getBackground() {
            return background;
        }

        public String getExtend() {
            return extend;
        }

        public int getHeight() {
            return height;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public String getType() {
            return type;
        }

        public String getTypeId() {
            return typeId;
        }

        public int getWidth() {
            return width;
        }

        public void setBackground(int background) {
            this.background = background;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

}
