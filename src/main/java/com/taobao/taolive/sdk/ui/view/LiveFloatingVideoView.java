/*
 * Live-room variant of the floating window that reacts to VideoViewManager status callbacks.
 * Buffering info shows or hides the status hint, the end of the stream closes the small window,
 * and playback completion closes it only when mType is 1. Its close button records that the user
 * closed the window, tracks the click and asks the manager to close the small view. destroy also
 * unregisters the status listener from the manager.
 */
package com.taobao.taolive.sdk.ui.view;

import android.content.Context;
import android.view.View;

import com.zalnotra.android.utils.LogUtils;
import com.zalnotra.live.anchor.LiveAnchorTracker;
import com.zaldelio.android.R;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.taolive.sdk.utils.VideoStatus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveFloatingVideoView extends FloatingVideoView {
    public LiveFloatingVideoView(Context context, MediaPlayCenter playerProxy, boolean showCloseButton) {
        super(context, playerProxy, showCloseButton);
    }
    public LiveFloatingVideoView(Context context, MediaPlayCenter playerProxy, boolean showCloseButton, String orientation) {
        super(context, playerProxy, showCloseButton, orientation);
    }
    @Override
    public void destroy() {
        super.destroy();
        VideoViewManager.getInstance().unRegisterListener(videoStatusListener);
    }
    @Override
    protected void init(Context context) {
        super.init(context);
        VideoViewManager.getInstance().registerListener(videoStatusListener);
        if(mCloseBtn != null) {
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the manager closes the window, so isUserClosed
                    // already reports true to anything that checks it during or after the close.
                    mUserClosed = true;
                    LiveAnchorTracker.trackClick("lazlive_fans_room", "lazlive_fans_room.small_window.close.click");
                    VideoViewManager.getInstance().closeSmallVideoView();
                }
            });
        }
    }
    private VideoViewManager.IOnVideoStatusListener videoStatusListener = new VideoViewManager.IOnVideoStatusListener() {
        @Override
        public void onAnchorLeave() {
            LogUtils.e("LiveFloatingVideoView", "onAnchorLeave-----");
        }

        @Override
        public void onAnchorBack() {
            LogUtils.e("LiveFloatingVideoView", "onAnchorBack-----");
            // After the anchor returns, the hint is hidden only if the manager reports normal
            // video status; any other status leaves it as it was.
            if(mStatusHint != null && (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS)) {
                mStatusHint.setVisibility(View.GONE);
            }
        }

        @Override
        public void onVideoClick(int from, int clickable, int width, int height, int feedsType, String videoUrl) {

        }

        @Override
        public void onStart() {
            LogUtils.e("LiveFloatingVideoView", "onStart-----");
        }

        @Override
        public void onPause() {
            LogUtils.e("LiveFloatingVideoView", "onPause-----");
        }

        @Override
        public void onCompletion() {
            LogUtils.e("LiveFloatingVideoView", "onCompletion-----");
            // Completion closes the window only for type 1; other types keep it open.
            if(mType == 1) {
                VideoViewManager.getInstance().closeSmallVideoView();
            }
        }

        @Override
        public void onEnd() {
            LogUtils.e("LiveFloatingVideoView", "onEnd-----");
            // The end of the stream always closes the small window, whatever mType is.
            VideoViewManager.getInstance().closeSmallVideoView();
        }

        @Override
        public void onSurfaceCreated() {

        }
        @Override
        public boolean onInfo(IMediaPlayer mp, long what, long extra, Object handle) {
            LogUtils.e("LiveFloatingVideoView", "onInfo-----mp = " + mp+
                    "what = " + what + " extra = " + extra);
            // When init never built the hint, the info event is still reported as handled but
            // changes nothing.
            if(mStatusHint == null) {
                return true;
            }
            // The event code arrives as a long and is narrowed to int for the switch. Codes other
            // than 3, 300 and 301 leave the hint unchanged.
            switch ((int) what) {
                // video rendering started
                case 3:
                    LogUtils.e("LiveFloatingVideoView", "MEDIA_INFO_VIDEO_RENDERING_START:");
                    mStatusHint.setVisibility(GONE);
                    break;
                // buffering started
                case 300:
                    LogUtils.e("LiveFloatingVideoView", "MEDIA_OUT_OF_BUFFERING:");
                    mStatusHint.setVisibility(VISIBLE);
                    mStatusHint.setText(getResources().getString(R.string.taolive_video_buffering));
                    break;
                // buffering finished
                case 301:
                    LogUtils.e("LiveFloatingVideoView", "MEDIA_RESUME_BUFFERING:");
                    mStatusHint.setVisibility(GONE);
                    break;
                default:
                    break;
            }

            return true;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Always returns false and takes no action of its own.
            return false;
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onNetworkChange(boolean connect, boolean needAlert) {

        }
    };
}
