// Stand-in for DinamicX's ImageNode: an image part of a rich text (its size), written as one
// placeholder character.
package com.taobao.android.dinamicx.view.richtext.node;

public class ImageNode implements RichTextNode {
    protected int width;
    protected int height;
    protected int appendTransY;

    public ImageNode(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public CharSequence getText() {
        return "\uFFFC";
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAppendTransY() {
        return appendTransY;
    }

    public void setAppendTransY(int appendTransY) {
        this.appendTransY = appendTransY;
    }
}
