/*
 * An edit text whose right compound drawable acts as a tappable button. onTouchEvent records a
 * down inside the drawable area. If a matching up follows inside it within the tap timeout, it
 * posts a ButtonClickRunnable, which calls buttonClickListener. Touches outside the area go to the
 * normal text handling. setIcon fills the right slot, and only a filled slot makes the button area
 * exist.
 */
package com.zalnotra.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.DrawableRes;

import com.zalnotra.core.view.FontEditText;

public class IconEditText extends FontEditText {

    /**
     * Thread time of the last down that landed in the button.
     */
    private long touchDownTime;
    /**
     * ACTION_DOWN after a button press, ACTION_UP after any up that was not a button tap.
     */
    private int touchState;

    /**
     * Package-visible so ButtonClickRunnable can call it; when null, button taps are still
     * consumed but trigger nothing.
     */
    View.OnClickListener buttonClickListener;

    public IconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(event);
        } catch (Throwable ignored) {
            // Any failure while dispatching is swallowed and reported as not handled.
        }
        return result;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A touch is in the button only when a right drawable exists and the view-local x is at or
        // beyond getWidth() minus the right compound padding.
        final boolean isTouchInButton = this.getCompoundDrawables()[2] != null && event.getX() >= (this.getWidth() - this.getCompoundPaddingRight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap needs the up inside the button, a prior down inside it, and less than the
                // tap timeout between them; for example, with a 100 ms timeout, a down at 1000 and
                // an up at 1080 give 80 and post a click.
                if (isTouchInButton && this.touchState == MotionEvent.ACTION_DOWN && SystemClock.currentThreadTimeMillis() - touchDownTime < ViewConfiguration.getTapTimeout()) {
                    if (this.buttonClickListener != null) {
                        // Posting runs the listener on a later pass of the message loop, after
                        // this touch event has returned.
                        this.post(new ButtonClickRunnable(this));
                    }
                    // Consumed even without a listener, so the superclass never sees the up of a
                    // button tap.
                    return true;
                }
                this.touchState = MotionEvent.ACTION_UP;
                break;

            case MotionEvent.ACTION_DOWN:
                if (isTouchInButton) {
                    this.touchDownTime = SystemClock.currentThreadTimeMillis();
                    this.touchState = event.getAction();
                    // Consuming the down keeps it from reaching the superclass's text handling.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setIcon(@DrawableRes int iconRes) {
        // Passing 0 for the other slots clears the left, top and bottom drawables.
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
    }

    public void setIcon(Drawable icon) {
        // Passing null for the other slots clears the left, top and bottom drawables.
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        this.buttonClickListener = listener;
    }
}
