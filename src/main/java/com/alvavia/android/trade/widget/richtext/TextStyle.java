/*
 * Serializable style settings: four margins that default to 0, plus size, color, alignment,
 * weight, link and a standLine flag.
 */
package com.alvavia.android.trade.widget.richtext;

import java.io.Serializable;

public class TextStyle implements Serializable {

    private static final long serialVersionUID = -4715913931056262038L;

    public int marginTop = 0;
    public int marginLeft = 0;
    public int marginBottom = 0;
    public int marginRight = 0;

    public int textSize;

    public String textColor;

    public String align;

    public String fontWeight;

    public String link;

    public boolean standLine;
}
