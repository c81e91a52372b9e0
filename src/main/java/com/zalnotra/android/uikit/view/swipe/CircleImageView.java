/*
 * Draws an image over a plain oval background raised by a 4 dp elevation, and passes the view's
 * own animation start and end callbacks, with the view's current animation, to one optional
 * listener. The colour override repaints that oval's paint rather than swapping the background, so
 * the shape and elevation stay as set here.
 */
package com.zalnotra.android.uikit.view.swipe;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;

import androidx.core.view.ViewCompat;

/**
 * The refresh spinner's view: an ImageView on an elevated circle background (LazSwipeRefreshLayout
 * fades and tints that background) that forwards its animations' start and end to the listener.
 */
public class CircleImageView extends android.widget.ImageView {
    /**
     * Holds at most one listener, and a new call replaces it; while it is null, animation start
     * and end reach only the superclass.
     */
    private Animation.AnimationListener animationListenerValue;

    public CircleImageView(android.content.Context context) {
        this(context, null);
    }

    public CircleImageView(android.content.Context context, android.util.AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xfffafafa);
        // The elevation is 4 dp in pixels: at display density 3.0 it is 12 px.
        ViewCompat.setElevation(this, 4 * getResources().getDisplayMetrics().density);
        setBackground(circle);
    }

    public void setAnimationListener(Animation.AnimationListener p0) {
        this.animationListenerValue = p0;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListenerValue != null) {
            // getAnimation() is the animation attached to the view now, so the listener receives
            // the one that just started.
            animationListenerValue.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListenerValue != null) {
            animationListenerValue.onAnimationEnd(getAnimation());
        }
    }

    /** Tints the circle background with the colour value. */
    @Override
    public void setBackgroundColor(int color) {
        // A background other than a ShapeDrawable is left unchanged, and super.setBackgroundColor
        // is never called.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }
}
