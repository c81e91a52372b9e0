/*
 * Turns the string the page script returns into a WebDescription. parse strips the surrounding
 * quotes and splits the text into lines. The first line must be the ScreenInfo viewport, and each
 * later line is one element. Lines that fail to parse are dropped. null is returned when the input
 * is empty, has no element line, has no usable width or yields no element.
 */
package com.taobao.monitor.terminator.ui.h5;

import android.text.TextUtils;

import java.util.ArrayList;

public final class DescriptionParser {
    /**
     * Passed unchanged into every WebDescription built here; that constructor rejects null.
     */
    private final WebPageMetrics analyzer;

    public DescriptionParser(WebPageMetrics activityMetrics) {
        this.analyzer = activityMetrics;
    }

    private final ScreenInfoParseHelper screenInfoHelper = new ScreenInfoParseHelper();
    private final ElementParseHelper elementHelper = new ElementParseHelper();

    public final WebDescription parse(String descrition) {
        // True for a null or empty input, which gives null.
        boolean hasValue = TextUtils.isEmpty(descrition);

        if (hasValue) {
            return null;
        }

        String newdescrition = descrition;
        // evaluateJavascript delivers a string result as a JSON literal wrapped in double quotes,
        // so the quotes are removed before splitting.
        if (descrition.startsWith("\"") && descrition.endsWith("\"")) {
            newdescrition = descrition.substring(1, descrition.length() - 1);
        }
        // The regex matches a literal backslash followed by n, which is how the JSON encoding
        // writes the script's newlines; real newline characters are not split on.
        String elements[] = newdescrition.split("\\\\n");
        if (elements.length <= 1) {
            return null;
        }

        WebDescription.WebViewport viewport = screenInfoHelper
                .parseViewport(elements[0]);

        if (viewport == null) {
            return null;
        }

        ArrayList<WebDescription.WebViewElement> viewElements = new ArrayList<>();
        WebDescription.WebViewElement tmpElement = null;
        // Starts at 1 because index 0 held the screen line.
        for (int i = 1; i < elements.length; i++) {
            tmpElement = elementHelper.parseElement(elements[i]);
            if (tmpElement != null) {
                viewElements.add(tmpElement);
            }
        }
        if (viewElements.size() == 0) {
            return null;
        } else {
            return new WebDescription(viewport, viewElements, analyzer);
            //viewElements : 一条 dom展示的信息
            /**
             * 每个元素
             * IMG id parentid top left width height background src
             * TAG id parentid top left width height background text
             */
        }

    }

    private static final class ScreenInfoParseHelper {

        public final WebDescription.WebViewport parseViewport(String screenInfo) {
            // A zero width means no viewport, whether the prefix was missing or the numbers did
            // not parse; height is not checked.
            int[] screenSize = getScreenSize(screenInfo);
            if (screenSize[0] != 0) {
                return new WebDescription.WebViewport(screenSize[0],
                        screenSize[1]);
            }
            return null;
        }

        int[] getScreenSize(String screenInfo) {
            int width = 0;
            int height = 0;
            if (!TextUtils.isEmpty(screenInfo) && screenInfo.startsWith
                    ("ScreenInfo:")) {
                // Drops the 11 characters of the ScreenInfo: prefix, leaving for example "360
                // 640".
                screenInfo = screenInfo.substring(11);
                String screenInfoSplit = " ";

                String array[] = screenInfo.split(screenInfoSplit);
                // A parse or index failure keeps the values read so far, so "360 x" gives width
                // 360 and height 0.
                try {
                    width = Integer.valueOf(array[0]);
                    height = Integer.valueOf(array[1]);
                } catch (Throwable ex) {

                }
            }
            return new int[]{width, height};
        }

    }

    private static final class ElementParseHelper {

        public final WebDescription.WebViewElement parseElement(String line) {
            WebDescription.WebViewElement ret = null;

            if (!TextUtils.isEmpty(line)) {
                // Fields are type, tag id, parent id (never read), top, left, width, height,
                // background, and then the text or source, which may itself contain spaces.
                String array[] = line.split(" ");
                // A line with fewer than eight fields is dropped.
                if (array.length >= 8) {
                    // A number that fails to parse drops only this line.
                    try {
                        String type = array[0];
                        String typeId = array[1];
                        // Coordinates are parsed as floats and truncated to ints below, so 12.7
                        // becomes 12.
                        float top = Float.valueOf(array[3]);
                        float left = Float.valueOf(array[4]);
                        float width = Float.valueOf(array[5]);
                        float height = Float.valueOf(array[6]);
                        int background = Integer.valueOf(array[7]);
                        StringBuilder tmpString = new StringBuilder();
                        // Rejoins the split text with a space after each token, so "Hello world"
                        // becomes "Hello world "; with exactly eight fields the text is empty.
                        for (int i = 8; i < array.length; i++) {
                            tmpString.append(array[i]);
                            tmpString.append(" ");
                        }
                        String extend = tmpString.toString();
                        WebDescription.WebViewElement element = new WebDescription
                                .WebViewElement();
                        element.setType(type);
                        element.setTypeId(typeId);
                        element.setTop((int) top);
                        element.setLeft((int) left);
                        element.setWidth((int) width);
                        element.setHeight((int) height);
                        element.setBackground(background);
                        element.setExtend(extend);
                        ret = element;
                    } catch (Throwable ex) {
                    }
                }
            }

            return ret;
        }

    }
}
