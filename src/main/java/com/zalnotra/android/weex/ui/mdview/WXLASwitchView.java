/*
 * A font-aware switch with the same gesture bridge as the other Weex form views: one registered
 * listener receives every touch after the switch's own handling, and the combined result decides
 * whether the event is consumed.
 */
package com.zalnotra.android.weex.ui.mdview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalnotra.core.view.FontSwitchCompat;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

public class WXLASwitchView extends FontSwitchCompat implements WXGestureObservable {

    public WXLASwitchView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Turns off the on/off text on the thumb, so only the track and thumb are drawn.
        setShowText(false);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
    }


    @Override
    public WXGesture getGestureListener() {

        return this.gestureListener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Super runs first so dragging and toggling the thumb behave normally before the listener
        // sees the event.
        boolean consumed = super.onTouchEvent(event);

        if (null != this.gestureListener) {
            consumed |= this.gestureListener.onTouch(this, event);
        }

        return consumed;
    }
    private WXGesture gestureListener;

    @Override
    public final void registerGestureListener(WXGesture lsn) {

        this.gestureListener = lsn;
    }

}
