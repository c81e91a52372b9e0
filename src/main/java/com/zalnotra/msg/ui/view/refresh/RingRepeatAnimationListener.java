/*
 * On each repeat of the ring animation, calls storeOriginals, moves the ring to its next color and
 * sets the start trim to the end trim, then bumps the drawable's repeat counter.
 */
package com.zalnotra.msg.ui.view.refresh;

import android.view.animation.Animation;

final class RingRepeatAnimationListener implements Animation.AnimationListener {
    final MaterialProgressDrawable drawable;
    final MaterialProgressDrawable.Ring ring;

    RingRepeatAnimationListener(MaterialProgressDrawable drawable, MaterialProgressDrawable.Ring ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    public void onAnimationStart(Animation animation) {
        // Resets the repeat counter so that the drawable's base rotation in RingTransformAnimation
        // starts from zero.
        this.drawable.rotationCount = 0.0f;
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
        this.ring.storeOriginals();
        this.ring.goToNextColor();
        this.ring.setStartTrim(this.ring.getEndTrim());
        MaterialProgressDrawable materialProgressDrawable = this.drawable;
        // The counter cycles through 0 to 4: from 4, (4 + 1) % 5 = 0, so the base rotation wraps
        // back after five repeats.
        materialProgressDrawable.rotationCount = (materialProgressDrawable.rotationCount + 1.0f) % 5.0f;
    }
}
