package com.zalnotra.android.homepage.dinamic3.video;

/** The brand player that a swipe on EventViewAnimator moves through; it needs no calls yet. */
public interface PlayerView {
}
