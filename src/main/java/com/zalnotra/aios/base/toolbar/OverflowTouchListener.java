/*
 * Records a MoreIcon tracking event on each ACTION_UP on the overflow button when the bar has a
 * tracker, and logs it when logging is on. Returning false leaves the touch to the button's normal
 * handling, so its own click behaviour still runs.
 */
package com.zalnotra.aios.base.toolbar;

import android.view.MotionEvent;
import android.view.View;

import com.zalnotra.aios.base.utils.AiosLog;

final class OverflowTouchListener implements View.OnTouchListener {
    final AiosToolBar toolBar;

    OverflowTouchListener(AiosToolBar bar) {
        toolBar = bar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (AiosLog.enabled) {
                AiosLog.log("AiosToolBar", "overflow icon clicked.");
            }
            if (toolBar.tracker != null) {
                toolBar.tracker.trackSearchBoxClick(ComponentType.MoreIcon, null);
            }
        }
        return  false;  // 不拦截事件，响应者链路继续传递，执行系统默认事件
    }
}
