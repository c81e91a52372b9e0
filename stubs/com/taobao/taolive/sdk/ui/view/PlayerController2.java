// Stand-in for the live room's full-screen player controller (com.taobao.taolive.sdk.ui.view.PlayerController2):
// holds the player, the sizes and places the full-screen animations use, and the full-screen listener.
// Nothing plays here, so onMediaStart only records that the media was started.
package com.taobao.taolive.sdk.ui.view;

import android.view.ViewGroup;

import com.taobao.mediaplay.MediaPlayCenter;

public class PlayerController2 {

    public interface IFullScreenListener {
        void onEnterFullScreen(PlayerController2 controller);

        void onExitFullScreen(PlayerController2 controller);
    }

    public MediaPlayCenter mPlayer;
    public IFullScreenListener mFullScreenListener;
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
    public boolean mIsFullScreen;
    public boolean mMediaStarted;

    public PlayerController2(MediaPlayCenter player) {
        mPlayer = player;
    }

    public void setFullScreenListener(IFullScreenListener listener) {
        mFullScreenListener = listener;
    }

    public void onMediaStart() {
        mMediaStarted = true;
    }
}
