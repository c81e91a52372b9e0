// Stand-in for DinamicX's BottomCornersOutlineProvider: clips a view to rounded the bottom corners.
package com.taobao.android.dinamicx.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class BottomCornersOutlineProvider extends ViewOutlineProvider {
    private final int radius;

    public BottomCornersOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int w = view.getWidth();
        int h = view.getHeight();
        outline.setRoundRect(0, -radius, w, h, radius);
    }
}
