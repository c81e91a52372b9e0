/*
 * ViewAnimator that inspects touches before they reach its children. It records the x position at
 * touch-down, and on release or cancel it measures the horizontal distance from that point against
 * a 200 px threshold. It then hands the event to ViewAnimator's normal dispatch.
 */
package com.zalnotra.android.homepage.dinamic3.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewAnimator;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;

public class EventViewAnimator extends ViewAnimator {

    public static volatile IpChange ipChange;
    /**
     * Set on ACTION_DOWN and read on the following ACTION_UP or ACTION_CANCEL; it is 0 until the
     * first down.
     */
    private float downX;

    public EventViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46760)) {
            return (boolean) aVar.b(46760, new Object[]{this, ev});
        }

        // getAction is compared without masking, so pointer-down and pointer-up events from extra
        // fingers match no case and pass straight through.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // horizontal swipe of more than 200px in either direction
                float dx = ev.getX() - downX;
                // Movement of 200 px or less in either direction skips both branches and
                // dispatches normally; for example, down at 300 and up at 450 gives dx 150.
                if (dx > 200) {
                    throw null;
                } else if (downX - ev.getX() > 200) {
                    throw null;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setPlayerView(PlayerView playerView) {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46759)) {
            aVar.b(46759, new Object[]{this, playerView});
        }

    }
}
