/*
 * Serializable search model for an icon or label that holds a type, plain text, a style object,
 * and URLs for a prefix image and a click action. getText resolves the text to display, preferring
 * the style's text, and getBadgeName exposes domClass as the badge name.
 */
package com.zalnotra.android.search.model;

import android.text.TextUtils;

import java.io.Serializable;

public class IconBean implements Serializable{

    public static final String TYPE_TEXT="text";
    public static final String TYPE_IMAGE="img";
    public static final String TYPE_IMAGE_TEXT="img_text";//文字带图片
    public static final int ICON_SHOW_TYPE_ALL=0;
    public static final int ICON_SHOW_TYPE_WATERFALL=1;
    public static final int ICON_SHOW_TYPE_LIST=2;

    public String type;
    public String text;

    public String domClass;
    public String group;
    public int showType;

    public IconClassBean style;
    public String prefixUrl;
    public String clickUrl;
    public String clickIcon;

    public IconClassBean mIconClassBean;

    @Deprecated
    public String alias;
    public String highlightText;


    /**
     * Returns style.text when style exists and that text is non-empty, otherwise text, and never
     * returns null. For example, style.text "Hot" with text "New" gives "Hot", while a null style
     * with a null text gives "".
     */
    public String getText() {
        String styleText = style != null ? style.text : "";
        if (!TextUtils.isEmpty(styleText)) {
            return styleText;
        } else {
            return text != null ? text : "";
        }
    }

    /**
     * 以domClass的字面意思作为badge名
     */
    public String getBadgeName() {
        return domClass;
    }

    @Override
    public String toString() {
        return "IconBean{" +
                ", type='" + type + '\'' +
                ", domClass='" + domClass + '\'' +
                ", group='" + group + '\'' +
                ", showType=" + showType +
                ", style=" + style +
                ", prefixUrl='" + prefixUrl + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", clickIcon='" + clickIcon + '\'' +
                '}';
    }
}
