package com.zalnotra.android.pdp.utils;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/** Starts the add-to-cart animation towards the floating cart (see CartAnimUtils). */
public final class CartAnimationUtils {

    private CartAnimationUtils() {
    }

    /**
     * Only forwards to CartAnimUtils.playAddToCart with the same arguments, so both entry points
     * behave the same.
     */
    public static void startAnimation(ViewGroup container, View cartView, Animator.AnimatorListener listener) {
        CartAnimUtils.playAddToCart(container, cartView, listener);
    }
}
