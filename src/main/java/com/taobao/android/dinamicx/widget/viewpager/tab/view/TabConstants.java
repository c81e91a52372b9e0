package com.taobao.android.dinamicx.widget.viewpager.tab.view;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Shared tab animation objects. The static block builds three interpolators whose results are not
 * kept, so only construction side effects remain.
 */
public final class TabConstants {
    static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    static final animation.SharedTransition sharedTransition = new animation.SharedTransition();

    static {
        new animation.TabSwitchInterpolator();
        new animation.TabFadeInterpolator();
        new DecelerateInterpolator();
    }
}
