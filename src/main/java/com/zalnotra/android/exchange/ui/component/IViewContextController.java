/*
 * Operations for placing a view in a host context: adding it at a size and margin offset, reading
 * or changing that offset, removing it, and toggling visibility and touchability.
 */
package com.zalnotra.android.exchange.ui.component;

import android.graphics.Point;
import android.view.View;

import androidx.annotation.NonNull;

public interface IViewContextController {
    public Point getViewPosition(@NonNull View view);
    public boolean addView(int width, int height, int leftMargin, int topMargin, @NonNull View view);
    public void removeView(@NonNull View view);
    public void moveViewTo(View view, int x, int y);

    public void hideView(View view);
    public void showView(View view);
    public void makeTouchable(View view);
    public void makeUntouchable(View view);
}
