/*
 * Shows a full-screen video player and leaves error, save, share and menu handling to a
 * VideoPresenter. onCreateView builds the views, makes this fragment the listener of the VideoView
 * and the controller bar, and starts the presenter. The presenter then drives the fragment through
 * playVideo, showLoading and the toast methods. Playback events keep the controller bar in step,
 * and a main-thread handler polls the current position every 200 ms while playback runs. The more
 * menu opens a share dialog whose choices go back to the presenter.
 */
package com.zalnotra.msg.ui.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import com.zalnotra.msg.ui.bases.BaseFragment;
import com.zalnotra.msg.ui.open.ChatLauncher;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;

public class VideoPlayerFragment extends BaseFragment implements VideoControllerBar.ControllerCallback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, VideoShareDialog.ShareActionListener, MediaPlayer.OnInfoListener {

    private static final String TAG = "VideoPlayerFragment";

    public static final String EXTRA_KEY_VIDEO_ID = "key_video_id";
    public static final String EXTRA_KEY_VIDEO_PATH = "key_video_path";

    private static final int MSG_PROGRESS_UPDATE = 1;
    /**
     * Delay in milliseconds between position polls.
     */
    private static final int MSG_PROGRESS_UPDATE_INTERVAL = 200;
    @Nullable
    private Handler progressUpdateHandler = null;

    @Nullable
    private VideoView videoView;
    @Nullable
    private VideoControllerBar videoControllerBar;
    @Nullable
    private ContentLoadingProgressBar loadingProgressBar;
    @Nullable
    private View settingMore;

    @Nullable
    private VideoPresenter presenter;

    @Nullable
    private UTtracer uTtracer = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setStatusBarTranslucent();

        progressUpdateHandler = new ProgressHandler(this);

        View fragmentView = inflater.inflate(R.layout.fragment_video_player, container, false);
        int statusHeight = getStatusHeight();
        // The layout is padded down by the status bar height only when that height is known.
        if (statusHeight > 0) {
            fragmentView.setPadding(0, statusHeight, 0, 0);
        }
        loadingProgressBar = fragmentView.findViewById(R.id.clpb_loading);

        View backButton = fragmentView.findViewById(R.id.iv_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
        settingMore = fragmentView.findViewById(R.id.iv_more);
        if (settingMore != null) {
            // Stays disabled until onPrepared, so the share dialog can't open before a video has
            // loaded.
            settingMore.setEnabled(false);
            settingMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoShareDialog dialog = new VideoShareDialog(getContext());
                    dialog.setListener(VideoPlayerFragment.this);
                    dialog.show();
                }
            });
        }

        videoView = fragmentView.findViewById(R.id.video_view);
        videoControllerBar = fragmentView.findViewById(R.id.video_controller_bar);
        if (videoControllerBar != null) {
            videoControllerBar.setCallback(VideoPlayerFragment.this);
        }
        if (videoView != null) {
            videoView.setOnPreparedListener(VideoPlayerFragment.this);
            videoView.setOnCompletionListener(VideoPlayerFragment.this);
            videoView.setOnErrorListener(VideoPlayerFragment.this);
            videoView.setOnInfoListener(VideoPlayerFragment.this);
        }

        // The presenter must be set through setPresenter before this point, or start is never
        // called for this view.
        if (presenter != null) {
            presenter.start();
        }

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending polls are dropped and the handler is cleared, so later start calls do nothing
        // once the view is gone.
        stopUpdateProgress();
        progressUpdateHandler = null;
        if (presenter != null) {
            presenter.stop();
        }
    }

    /**
     * Posts one message that begins the self-repeating poll in ProgressHandler.
     */
    private void startUpdateProgress() {
        if (progressUpdateHandler != null) {
            Message.obtain(progressUpdateHandler, MSG_PROGRESS_UPDATE).sendToTarget();
        }
    }

    /**
     * Removes every pending message, which ends the poll loop.
     */
    private void stopUpdateProgress() {
        if (progressUpdateHandler != null) {
            progressUpdateHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Starts the video only if it is not already playing, but restarts polling whenever the
     * handler exists.
     */
    private void resumeVideo() {
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
        startUpdateProgress();
    }

    private void pauseVideo() {
        // Pauses only when the VideoView is playing and can pause; polling stops in either case.
        if (videoView != null && videoView.isPlaying() && videoView.canPause()) {
            videoView.pause();
        }
        stopUpdateProgress();
    }

    @Override
    public void onStartPlay() {
        resumeVideo();
    }

    @Override
    public void onStopPlay() {
        pauseVideo();
    }

    @Override
    public void onSeekTo(int pos) {
        seekTo(pos);
    }

    private void seekTo(int pos) {
        if (videoView != null) {
            videoView.seekTo(pos);
        }
    }

    public void setUTtracer(UTtracer uTtracer) {
        this.uTtracer = uTtracer;
    }

    public void showLoading() {
        if (loadingProgressBar != null) {
            loadingProgressBar.show();
        }
    }

    public void hideLoading() {
        if (loadingProgressBar != null) {
            loadingProgressBar.hide();
        }
    }

    public void playVideo(@NonNull String url) {
        if (videoView != null) {
            // Setting a path makes the view prepare the video, after which onPrepared starts
            // playback.
            videoView.setVideoPath(url);
        }
    }

    public void showPlayError() {
        toast(R.string.im_video_play_error);
    }

    private void toast(int message) {
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void saveSuccess() {
        toast(R.string.lazada_im_video_save_success);
    }

    public void saveFailed() {
        toast(R.string.lazada_im_video_save_fail);
    }

    public void shareFailed() {
        toast(R.string.lazada_im_video_share_fail);
    }

    public void doShare(String url) {
        FragmentActivity activity = getActivity();
        // Does nothing while the fragment has no activity.
        if (activity == null) {
            return;
        }
        ComponentRegistry.getInstance().getComponent(ChatLauncher.class).launch(activity, url);
    }

    public void setPresenter(@NonNull VideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        resumeVideo();
        if (settingMore != null) {
            settingMore.setEnabled(true);
        }
        if (videoControllerBar != null) {
            videoControllerBar.setDuration(mediaPlayer.getDuration());
            videoControllerBar.startPlaying();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Puts the bar and the video back at the start; the seek runs only when the bar exists.
        // Polling stops so the reset position isn't overwritten.
        if (videoControllerBar != null) {
            videoControllerBar.stopPlaying();
            videoControllerBar.setPosition(0);
            seekTo(0);
        }
        stopUpdateProgress();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        if (presenter != null) {
            if (videoView != null) {
                videoView.suspend();
            }
            presenter.handlePlayError();
            return true;
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showLoading();
            return true;
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            hideLoading();
            return true;
        }
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            hideLoading();
            return true;
        }
        return false;
    }

    @Override
    public void onSaveVideoSelected() {
        if (presenter != null) {
            presenter.onSaveClicked();
        }
        if (uTtracer != null) {
            uTtracer.commitClickEvent(uTtracer.getUTPageName(),"video_play_save_video",null);
        }
    }

    @Override
    public void onShareVideoSelected() {
        if (presenter != null) {
            presenter.onShareClicked();
        }
        if (uTtracer != null) {
            uTtracer.commitClickEvent(uTtracer.getUTPageName(),"video_play_share_video",null);
        }
    }

    /**
     * Returns true when the back press was used to close the presenter's menu, so the caller
     * should not finish.
     */
    public boolean onBackPressed() {
        if (presenter != null && presenter.isMenuShowing()) {
            presenter.hideMenu();
            return true;
        }
        return false;
    }

    /**
     * Holds the fragment through a WeakReference so queued messages don't keep it reachable. It
     * runs on the main looper so views can be touched in handleMessage.
     */
    private static final class ProgressHandler extends Handler {

        private final WeakReference<VideoPlayerFragment> fragmentRef;

        public ProgressHandler(VideoPlayerFragment fragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            VideoPlayerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PROGRESS_UPDATE: {
                    if (fragment.videoControllerBar != null && fragment.videoView != null) {
                        // Copies the player position into the bar as a host update, which moves
                        // the seek bar without causing a seek.
                        fragment.videoControllerBar.setPosition(fragment.videoView.getCurrentPosition());
                    }
                    // Reschedules itself every 200 ms; the loop ends only when pending messages
                    // are removed or the fragment has been collected.
                    sendMessageDelayed(Message.obtain(ProgressHandler.this, MSG_PROGRESS_UPDATE), MSG_PROGRESS_UPDATE_INTERVAL);
                    break;
                }
                default: {
                    break;
                }
            }
        }

    }

}
