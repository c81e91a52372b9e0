/*
 * Plays a one-off add-to-cart animation. A round dot is added to the container and then moved, in
 * container coordinates, from the container's centre to the target's centre while it shrinks. The
 * dot removes itself when the animation ends or is cancelled.
 */
package com.zalnotra.android.pdp.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The add-to-cart animation: a dot flies from the middle of the container to the cart view and
 * shrinks there. Without a container or a target the listener hears a cancel at once.
 */
public final class CartAnimUtils {

    private static final long DURATION = 600L;

    private CartAnimUtils() {
    }

    public static void playAddToCart(final ViewGroup container, View target, final Animator.AnimatorListener listener) {
        // Width 0 means the container is not laid out yet. In that case the caller's listener gets
        // onAnimationCancel with a null animator, so it must accept null.
        if (container == null || target == null || container.getWidth() == 0) {
            if (listener != null) {
                listener.onAnimationCancel(null);
            }
            return;
        }
        // 24dp in pixels, at least 1. At density 3 this is 72px.
        int size = Math.max(1, (int) (24 * container.getResources().getDisplayMetrics().density));
        final View dot = new View(container.getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#FE4960"));
        dot.setBackground(shape);
        container.addView(dot, new ViewGroup.LayoutParams(size, size));

        int[] from = new int[2];
        int[] to = new int[2];
        // Both window positions are read so the target can be placed relative to the container,
        // even if it sits outside it.
        container.getLocationInWindow(from);
        target.getLocationInWindow(to);
        // Worked example: a container at window (0,100), size 1080x1600, and a 72px dot give a
        // start of (504,764). A 120px target at (900,1700) gives an end of (924,1624).
        float startX = (container.getWidth() - size) / 2f;
        float startY = (container.getHeight() - size) / 2f;
        float endX = to[0] - from[0] + (target.getWidth() - size) / 2f;
        float endY = to[1] - from[1] + (target.getHeight() - size) / 2f;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(dot, View.TRANSLATION_X, startX, endX),
                ObjectAnimator.ofFloat(dot, View.TRANSLATION_Y, startY, endY),
                ObjectAnimator.ofFloat(dot, View.SCALE_X, 1f, 0.3f),
                ObjectAnimator.ofFloat(dot, View.SCALE_Y, 1f, 0.3f));
        set.setDuration(DURATION);
        // Cleanup comes first, so the dot is removed on both end and cancel whatever the caller's
        // listener does.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(dot);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                container.removeView(dot);
            }
        });
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
