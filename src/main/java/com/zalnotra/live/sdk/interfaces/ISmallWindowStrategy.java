package com.zalnotra.live.sdk.interfaces;

import android.view.View;

/**
 * Host hook that shows a playing video in a small window.
 */
public interface ISmallWindowStrategy {

    /** The small window was tapped; by default the host's click handling runs. */
    default void showSmallWindow(View view, String videoUrl, String userId) {
        onSmallWindowClick();
    }

    /** The host reopens the live room. */
    void onSmallWindowClick();

}
