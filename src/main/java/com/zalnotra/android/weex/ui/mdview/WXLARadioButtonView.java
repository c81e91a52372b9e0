/*
 * Applies the check box's gesture bridge to a font-aware radio button: Weex stores one listener
 * through registerGestureListener, and every touch reaches that listener after the radio button's
 * own handling has run.
 */
package com.zalnotra.android.weex.ui.mdview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalnotra.core.view.FontRadioButton;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

public class WXLARadioButtonView extends FontRadioButton implements WXGestureObservable {

    public WXLARadioButtonView(Context context, AttributeSet attrs) {

        // The theme's default radio button style supplies the check indicator and clickability.
        super(context, attrs, android.R.attr.radioButtonStyle);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
    }

    @Override
    public WXGesture getGestureListener() {

        return this.gestureListener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // Running the widget's own handling first keeps checking working; the listener is still
        // called even when super already consumed the event, and the results are combined.
        boolean consumed = super.onTouchEvent(event);
        if (null != gestureListener) {
            consumed |= gestureListener.onTouch(this, event);
        }
        return consumed;
    }


    /**
     * Holds only the latest registered listener; a later registration replaces the earlier one,
     * and registering null stops forwarding.
     */
    private WXGesture gestureListener;

    @Override
    public final void registerGestureListener(WXGesture lsn) {

        gestureListener = lsn;
    }

}
