/*
 * Serializable text-and-style holder whose size defaults to 12 and bold to false.
 */
package com.alvavia.android.trade.widget.richtext;

import java.io.Serializable;

public class StyleableText implements Serializable {

    public String text;
    public int textSize = 12;
    public String color;
    public boolean bold = false;
    public String icon;
}
