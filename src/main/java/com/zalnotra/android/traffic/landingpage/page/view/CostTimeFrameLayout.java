/*
 * FrameLayout that times its own layout and measure passes. It reads the wall clock before and
 * after delegating to the superclass, then formats the elapsed milliseconds together with the name
 * given to setRealClassName.
 */
package com.zalnotra.android.traffic.landingpage.page.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class CostTimeFrameLayout extends FrameLayout {

    private String realClassName;

    public CostTimeFrameLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The timing covers only the superclass call, which includes laying out the children.
        long time = System.currentTimeMillis();
        super.onLayout(changed, left, top, right, bottom);
        String.format("%s#%s-> costTime: %s", realClassName, "onLayout", System.currentTimeMillis() - time);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long time = System.currentTimeMillis();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        String.format("%s#%s-> costTime: %s", realClassName, "onMeasure", System.currentTimeMillis() - time);
    }

    /**
     * Until this is called, the name is null, and String.format renders it as "null".
     */
    public void setRealClassName(String realClassName) {
        this.realClassName = realClassName;
    }
}
