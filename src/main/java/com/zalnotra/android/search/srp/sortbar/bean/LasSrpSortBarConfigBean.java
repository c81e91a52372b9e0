/*
 * Stores the sort-bar widget configuration built by the parser: one Widget per name in an
 * insertion-ordered map, each with its display data, an event type with string parameters, and
 * optional styling. All classes are Serializable so the config can travel with the bean.
 */
package com.zalnotra.android.search.srp.sortbar.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LasSrpSortBarConfigBean implements Serializable{
    /**
     * LinkedHashMap keeps widgets in the order the parser inserted them, which follows the widgets
     * JSON key order.
     */
    public LinkedHashMap<String, Widget> mWidgets = new LinkedHashMap<>(0);

    public static class Widget implements Serializable{
        public String name;
        public String type;
        public String text;
        public boolean isActive;
        public String normalImgUrl;
        public String selectImgUrl;
        public String select1ImgUrl;
        public boolean isPriceUp;
        /**
         * Defaults to 0 when the JSON gives no position.
         */
        public int position;
        public Event event = new Event();
        public Style style = new Style();
        
        public static class Event implements Serializable {
            public String type;
            /**
             * Every parameter value is held as text, even when the JSON value was a number or
             * boolean.
             */
            public HashMap<String, String> mParams = new HashMap<>(0);
        }

        public static class Style implements Serializable{
            public String defaultColor;
            public String selectedColor;
            public String direction;

            /**
             * Sizes and margins default to 0 when the style JSON omits them or no style entry
             * exists.
             */
            public int fontSize;
            public int width;
            public int height;

            public int marginLeft;
            public int marginRight;
            public int marginTop;
            public int marginBottom;

            public String type;  //样式类型
        }

        public enum Type {
            text, image, text_image
        }
    }
}
