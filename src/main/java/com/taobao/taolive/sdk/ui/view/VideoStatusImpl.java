/*
 * Implements every callback of VideoViewManager.IOnVideoStatusListener with an empty body, and its
 * two boolean callbacks, onInfo and onError, return false for any input. Because the class is
 * public and not final, a listener can extend it and override only the events it needs, inheriting
 * these defaults for the rest.
 */
package com.taobao.taolive.sdk.ui.view;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * No-op implementation of the video status listener
 */

public class VideoStatusImpl implements VideoViewManager.IOnVideoStatusListener {
    @Override
     public void onStart() {
    }

    @Override
     public void onPrepared() {
    }

    @Override
     public void onCompletion() {
    }

    @Override
     public boolean onInfo(IMediaPlayer mp, long what, long extra, Object obj) {
        return false;
    }

    @Override
     public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
     public void onAnchorLeave() {
    }

    @Override
     public void onAnchorBack() {
    }

    @Override
     public void onVideoClick(int x, int y, int width, int height, int currentPosition, String currentTime) {
    }

    @Override
     public void onSurfaceCreated() {
    }

    @Override
     public void onEnd() {
    }

    @Override
     public void onPause() {

    }

    @Override
     public void onNetworkChange(boolean disconnect, boolean isMobile) {

    }
}
