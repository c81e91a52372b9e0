/*
 * When a reset animation ends and the drawable is not finishing, moves the ring to its next color,
 * records its state, hides the arrow and starts the drawable's main animation on its parent view.
 */
package com.zalnotra.msg.ui.view.refresh;

import android.view.animation.Animation;

final class RingResetAnimationListener implements Animation.AnimationListener {
    final MaterialProgressDrawable drawable;
    final MaterialProgressDrawable.Ring ring;

    RingResetAnimationListener(MaterialProgressDrawable drawable, MaterialProgressDrawable.Ring ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The finishing flag gates the restart; when it is set, the chain of animations ends here.
        if (!drawable.finishing) {
            this.ring.goToNextColor();
            this.ring.storeOriginals();
            this.ring.setShowArrow(false);
            this.drawable.parent.startAnimation(this.drawable.animation);
        }
    }
}
