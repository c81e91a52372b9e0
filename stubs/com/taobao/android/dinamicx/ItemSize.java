// Stand-in for DinamicX's ItemSize: a width and a height.
package com.taobao.android.dinamicx;

public class ItemSize {
    public int width;
    public int height;

    public ItemSize() {
    }

    public ItemSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
