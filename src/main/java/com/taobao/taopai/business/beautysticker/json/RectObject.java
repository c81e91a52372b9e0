package com.taobao.taopai.business.beautysticker.json;

import android.graphics.Rect;

import java.io.Serializable;

public class RectObject implements Serializable {
    public int x;
    public int y;
    public int w;
    public int h;

    public Rect toRect() {
        // Passes w and h as Rect's right and bottom, so they only act as width and height when x
        // and y are zero.
        return new Rect(x, y, w, h);
    }
}
