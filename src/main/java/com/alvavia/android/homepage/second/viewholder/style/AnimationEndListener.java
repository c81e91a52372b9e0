/*
 * Animator listener whose end callback only hands off to the adapter's default, so attaching it
 * changes nothing.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndListener extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
