/*
 * Turns system input callbacks into page events. Key and touch events each add an "APP_INFO" STAGE
 * element to the tracker's current recorder, touches also update a PagePoint position, and user
 * activity resets the tracker's start time.
 */
package com.taobao.monitor.terminator.impl;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;
import android.taobao.windvane.util.WindVaneUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.monitor.terminator.sysevent.SystemEvents;

import java.util.HashMap;

final class SystemEventHandler implements SystemEvents.SystemEventListener {

    final StageEyeImpl tracker;

    private final PagePoint lastTouchPoint;

    SystemEventHandler(StageEyeImpl tracker) {
        this.tracker = tracker;

        // currentPage is read once here, so later changes to the tracker's currentPage are not
        // followed and touch positions go to this first point.
        lastTouchPoint = tracker.currentPage;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public final void onKeyEvent(KeyEvent e) {
        // Events that arrive while the tracker has no recorder are dropped.
        if (null != tracker.recorder) {
            HashMap hashmap = new HashMap();
            // keyCodeToString gives readable names such as "KEYCODE_BACK" and needs API level 12,
            // hence the annotation.
            hashmap.put("key", KeyEvent.keyCodeToString(e.getKeyCode()));
            StageElement element =
                    WindVaneUtils.createStageElement("APP_INFO", "Key", StageType.STAGE, null, hashmap);
            tracker.recorder.addElement(element);
        }
    }


    @Override
    public final void onMotionEvent(MotionEvent e) {
        if (null != lastTouchPoint) {
            lastTouchPoint.setPosition(e.getX(), e.getY());
        }

        if (null != tracker.recorder) {
            HashMap map = new HashMap();
            map.put("X", e.getX());
            map.put("Y", e.getY());
            StageElement element =
                    WindVaneUtils.createStageElement("APP_INFO", "Touch", StageType.STAGE, null, map);
            tracker.recorder.addElement(element);
        }
    }

    @Override
    public final void onUserActivity() {
        // Restarts timing from now on the uptime clock, which does not advance during deep sleep.
        tracker.startTime = SystemClock.uptimeMillis();

    }


}
