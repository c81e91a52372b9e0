package com.taobao.android.searchbaseframe.business.srp.page.event;

import android.view.MotionEvent;

/**
 * Event payload holding the raw touch event; the field is null until the sender assigns it.
 */
public class PageEvent$SlideTouched {
    public MotionEvent e;
}
