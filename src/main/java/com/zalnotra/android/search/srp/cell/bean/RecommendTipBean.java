/*
 * Serializable model of a recommendation tip. It holds an id, an icon, a show type, styled text
 * pieces, and a click target URL with its own icon.
 */
package com.zalnotra.android.search.srp.cell.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendTipBean implements Serializable {
    public int recommendId;
    public ImageIcon icon;
    public String showType;
    public List<TextItem> text;
    public String clickUrl;
    public ImageIcon clickIcon;

    /**
     * Each text piece has its own colors and font size, plus separate content for list layout.
     */
    public static class TextItem implements Serializable {
        public String content;
        public String backgroundcolor;
        public String fontcolor;
        public String listlayoutcontent;
        public int fontsize;
    }
}
