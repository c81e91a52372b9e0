/*
 * Restores an image view after a fade animator ends. It cancels the paired alpha animation, hides
 * the view, moves it back to the translation given at construction and sets alpha back to 1, so
 * the view is opaque the next time it is shown.
 */
package com.zalnotra.android.interaction.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

final class AlphaFadeEndListener extends AnimatorListenerAdapter {
    final AlphaAnimation animation;
    final View view;
    final int translationY;
    final int translationX;

    /**
     * The translation arguments come Y first, then X.
     */
    AlphaFadeEndListener(AlphaAnimation animation, ImageView view, int translationY, int translationX) {
        super();
        this.animation = animation;
        this.view = view;
        this.translationY = translationY;
        this.translationX = translationX;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        animation.cancel();
        view.setVisibility(View.GONE);
        view.setTranslationY(translationY);
        view.setTranslationX(translationX);
        view.setAlpha(1);
    }
}
