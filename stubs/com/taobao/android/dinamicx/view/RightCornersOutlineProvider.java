// Stand-in for DinamicX's RightCornersOutlineProvider: clips a view to rounded the right corners.
package com.taobao.android.dinamicx.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RightCornersOutlineProvider extends ViewOutlineProvider {
    private final int radius;

    public RightCornersOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int w = view.getWidth();
        int h = view.getHeight();
        outline.setRoundRect(-radius, 0, w, h, radius);
    }
}
