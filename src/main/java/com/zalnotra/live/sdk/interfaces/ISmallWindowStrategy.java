package com.zalnotra.live.sdk.interfaces;

import android.view.View;

/**
 * Host hook that shows a playing video in a small window.
 */
public interface ISmallWindowStrategy {

    void showSmallWindow(View view, String videoUrl, String userId);

}
