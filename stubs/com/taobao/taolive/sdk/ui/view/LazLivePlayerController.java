// Stand-in for the live room's full-screen controller (com.taobao.taolive.sdk.ui.view.LazLivePlayerController):
// holds the video view, the sizes and places the full-screen animations use, and the full-screen listener.
package com.taobao.taolive.sdk.ui.view;

import android.view.View;
import android.view.ViewGroup;

public class LazLivePlayerController {

    public interface FullscreenListener {
        void onEnterFullscreen(LazLivePlayerController controller);

        void onExitFullscreen(LazLivePlayerController controller);
    }

    public View videoView;
    public FullscreenListener fullscreenListener;
    public ViewGroup mDecorView;
    public ViewGroup rootView;
    public ViewGroup.LayoutParams mLayoutParams;
    public int[] mNormallocation = new int[2];
    public int mIndex;
    public int mWidth;
    public int mHeight;
    public int mFullWidth;
    public int mFullHeight;
    public float translationX;
    public float translationY;
    public boolean mAnimationRunning;
    public boolean isFullscreen;

    public LazLivePlayerController(View videoView) {
        this.videoView = videoView;
    }
}
