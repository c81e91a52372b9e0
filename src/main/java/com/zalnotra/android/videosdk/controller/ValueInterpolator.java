package com.zalnotra.android.videosdk.controller;

/**
 * Size steps of the player's enter/exit animations.
 */
public final class ValueInterpolator {
    private ValueInterpolator() {
    }

    /**
     * The value at the given progress: start plus the part of the distance that progress is of
     * the whole (e.g. distance 300, progress 45 of 90, start 100 gives 250).
     */
    public static float interpolate(float distance, float progress, float whole, float start) {
        // A zero whole counts as finished: the result is the end value, start plus distance, and
        // there is no division by zero.
        if (whole == 0) {
            return start + distance;
        }
        return start + distance * progress / whole;
    }
}
