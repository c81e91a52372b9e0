// Stand-in for DinamicX's TopCornersOutlineProvider: clips a view to rounded the top corners.
package com.taobao.android.dinamicx.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class TopCornersOutlineProvider extends ViewOutlineProvider {
    private final int radius;

    public TopCornersOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int w = view.getWidth();
        int h = view.getHeight();
        outline.setRoundRect(0, 0, w, h + radius, radius);
    }
}
