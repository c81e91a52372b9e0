package com.taobao.taopai.business.beautysticker.json;

import android.graphics.Rect;

import java.io.Serializable;

public class RectObject implements Serializable {
    public int x;
    public int y;
    public int w;
    public int h;

    public Rect toRect() {
        // Treats w and h as width and height measured from x and y.
        return new Rect(x, y, x + w, y + h);
    }
}
