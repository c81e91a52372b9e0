// Stand-in for DinamicX's TextNode: a text part of a rich text (text, size, color).
package com.taobao.android.dinamicx.view.richtext.node;

public class TextNode implements RichTextNode {
    protected CharSequence text;
    protected int textSize;
    protected Integer textColor;

    public TextNode(CharSequence text) {
        this.text = text != null ? text : "";
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** the text color, or null for the default */
    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }
}
