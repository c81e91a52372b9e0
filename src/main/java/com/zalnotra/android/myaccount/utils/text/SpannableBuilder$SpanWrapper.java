package com.zalnotra.android.myaccount.utils.text;

/**
 * A plain holder for one styled text segment; the fields are public and have no defaults beyond
 * Java zero and null.
 */
public class SpannableBuilder$SpanWrapper {
    public String text;
    public int textSize;
    public int textColor;
    public int textStyle;
}
