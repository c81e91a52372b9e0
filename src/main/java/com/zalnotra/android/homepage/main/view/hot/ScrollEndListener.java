/*
 * When an inner slot animation ends, clears the inner recycler's animating flag and jumps it
 * straight to the stored index. Start, cancel and repeat do nothing.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.animation.Animator;

import androidx.annotation.NonNull;

final class ScrollEndListener implements Animator.AnimatorListener {
    final HorizontalScrollAdapter.SlotViewHolder.SlotAnimation outer;
    final int index;

    ScrollEndListener(HorizontalScrollAdapter.SlotViewHolder.SlotAnimation outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public final void onAnimationStart(@NonNull Animator animator) {
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animator) {
        // Skipped when the slot has no recycler, and the animating flag is then left as it was.
        if (outer.slot.recycler != null) {
            outer.slot.recycler.setAnimating(false);
            outer.slot.recycler.scrollToPosition(index);
        }
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }
}
