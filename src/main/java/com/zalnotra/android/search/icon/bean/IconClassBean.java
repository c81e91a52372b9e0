/*
 * Serializable style values for one icon class: width, height, text and background colors,
 * gradient start and end, border color, image and text size.
 */
package com.zalnotra.android.search.icon.bean;

import java.io.Serializable;

public class IconClassBean implements Serializable{

    public int width;

    public int height;

    public String textColor;

    public String backgroundColor;

    public String backgroundGradientStart;

    public String backgroundGradientEnd;

    public String borderColor;

    public String image;

    public float textSize;

}
