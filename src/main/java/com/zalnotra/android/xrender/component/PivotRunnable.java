/*
 * Sets a view's pivot point from fractions of its size. Because the size is read when run
 * executes, not at construction, a 200×100 view with ratios 0.5 and 0.5 gets pivot (100, 50). The
 * list must hold Float values at indexes 0 and 1.
 */
package com.zalnotra.android.xrender.component;

import android.view.View;

import java.util.List;

final class PivotRunnable implements Runnable {
    final View view;
    final List pivotRatios;
    PivotRunnable(View argView, List argPivotRatios) {
        view = argView;
        pivotRatios = argPivotRatios;
    }
    @Override
    public final void run() {
        view.setPivotX((float) view.getWidth() * (Float) pivotRatios.get(0));
        view.setPivotY((float) view.getHeight() * (Float) pivotRatios.get(1));
    }
}
