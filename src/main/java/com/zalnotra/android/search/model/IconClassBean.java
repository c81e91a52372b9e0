/*
 * Serializable style block that fastjson fills from JSON, holding an icon's image, text, colors,
 * gradient ends, border color, font size and dimensions.
 */
package com.zalnotra.android.search.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class IconClassBean implements Serializable{
    @JSONField(name = "img")
    public String image;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "key")
    public String key;
    @JSONField(name = "bgColor")
    public String backgroundColor;
    @JSONField(name = "color")
    public String textColor;
    /**
     * The JSON key "font-size" contains a hyphen, so JSONField maps it onto textSize. When the key
     * is absent the float stays 0, and the same holds for height and width.
     */
    @JSONField(name = "font-size")
    public float textSize ;//字号
    @JSONField(name = "height")
    public int height;//高
    @JSONField(name = "width")
    public int width;//宽
    @JSONField(name = "startColor")
    public String backgroundGradientStart;
    @JSONField(name = "endColor")
    public String backgroundGradientEnd;
    @JSONField(name = "borderColor")
    public String borderColor;

    @Override
    public String toString() {
        return "IconClassBean{" +
                "key='" + key + '\'' +
                ", text='" + text + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", image='" + image + '\'' +
                '}';
    }
}
