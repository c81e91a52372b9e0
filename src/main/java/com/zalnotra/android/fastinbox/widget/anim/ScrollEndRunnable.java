/*
 * Posted when scrolling stops at the top; it zeroes the owner's scroll sum and queues the fully
 * expanded update.
 */
package com.zalnotra.android.fastinbox.widget.anim;

final class ScrollEndRunnable implements Runnable {
    final MsgHeaderScrollAnimator owner;

    ScrollEndRunnable(MsgHeaderScrollAnimator animator) {
        owner = animator;
    }

    @Override
    public void run() {
        owner.totalScrollY = 0;
        MsgHeaderScrollAnimator.scheduleUpdate(owner);
    }
}
