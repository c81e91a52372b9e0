// Stand-in for DinamicX's LeftCornersOutlineProvider: clips a view to rounded the left corners.
package com.taobao.android.dinamicx.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class LeftCornersOutlineProvider extends ViewOutlineProvider {
    private final int radius;

    public LeftCornersOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int w = view.getWidth();
        int h = view.getHeight();
        outline.setRoundRect(0, 0, w + radius, h, radius);
    }
}
