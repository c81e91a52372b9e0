/*
 * Holds two interpolator instances, one linear and one fast-out-slow-in. Both are created once at
 * class load and readable by any class in this package, so code there can share them rather than
 * allocate its own.
 */
package com.taobao.android.dinamicx.widget.viewpager.tab.view;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public final class TabConstants {
    static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    static final androidx.interpolator.view.animation.FastOutSlowInInterpolator sharedTransition = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    static {
        new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
        new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
    }
}
