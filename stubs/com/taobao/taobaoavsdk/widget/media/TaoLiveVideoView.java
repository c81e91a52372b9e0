// Stand-in for the live/short video view (com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView): no decoder
// or stream runs here. The view keeps its config, URL and listeners; its surface listener hears
// onSurfaceCreated when the view is attached to a window; start() reports an error (what = -1, extra = 0)
// to the registered error listeners on the main thread, and nothing ever plays.
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * No decoder runs in this stub: settings, URL and listeners are only kept, start() just posts
 * ERROR_NO_PLAYER to the error listeners, and the prepared, completion, info, start and pause
 * listeners are never called, unlike the real view, which plays the path set by setVideoPath.
 */
public class TaoLiveVideoView extends FrameLayout {
    /** Error code reported by start(): no player on this machine. */
    public static final int ERROR_NO_PLAYER = -1;

    /** Start listener (obfuscated name kept). */
    public interface o_2 {
        void onStart(IMediaPlayer player);
    }

    /** Pause listener (obfuscated name kept). */
    public interface n_2 {
        void onPause(IMediaPlayer player);
    }

    public interface OnStartListener extends o_2 {
    }

    public interface OnPauseListener extends n_2 {
    }

    public interface SurfaceListener {
        void onSurfaceCreated();

        default void onSurfaceDestroyed() {
        }

        /** Surface update (obfuscated name kept). */
        default void a() {
        }
    }

    private static final IMediaPlayer NO_PLAYER = new IMediaPlayer() {
    };

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IMediaPlayer.OnCompletionListener> completionListeners = new ArrayList<>();
    private final List<IMediaPlayer.OnErrorListener> errorListeners = new ArrayList<>();
    private final List<IMediaPlayer.OnPreparedListener> preparedListeners = new ArrayList<>();
    private final List<IMediaPlayer.OnInfoListener> infoListeners = new ArrayList<>();
    private final List<o_2> startListeners = new ArrayList<>();
    private final List<n_2> pauseListeners = new ArrayList<>();
    private final IRenderView renderView = ratio -> aspectRatio = ratio;
    private TaoLiveVideoViewConfig config;
    private SurfaceListener surfaceListener;
    private Object logAdapter;
    private ImageView coverView;
    private String videoPath;
    private int aspectRatio;
    private int playerType;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean looping;
    private boolean muted;
    private boolean touchBlocked;
    private boolean released;

    public TaoLiveVideoView(Context context) {
        super(context);
    }

    public void initConfig(TaoLiveVideoViewConfig config) {
        this.config = config;
        if (config != null) {
            playerType = config.mPlayerType;
        }
    }

    public TaoLiveVideoViewConfig getConfig() {
        return config;
    }

    public void setLogAdapter(Object adapter) {
        logAdapter = adapter;
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    public void setSurfaceListener(SurfaceListener listener) {
        surfaceListener = listener;
    }

    public IRenderView getRenderView() {
        return renderView;
    }

    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public void setCoverImg(Drawable drawable, boolean show) {
        if (coverView == null) {
            coverView = new ImageView(getContext());
            addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        coverView.setImageDrawable(drawable);
        coverView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        released = false;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void blockTouchEvent(boolean block) {
        touchBlocked = block;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchBlocked || super.onInterceptTouchEvent(ev);
    }

    /** Nothing can play here: reports ERROR_NO_PLAYER to the error listeners. */
    public void start() {
        if (released) {
            return;
        }
        Log.w("TaoLiveVideoView", "no player on this machine for " + videoPath);
        main.post(() -> {
            for (IMediaPlayer.OnErrorListener l : new ArrayList<>(errorListeners)) {
                l.onError(NO_PLAYER, ERROR_NO_PLAYER, 0);
            }
        });
    }

    /**
     * An empty body in this stub, whereas the real view pauses playback.
     */
    public void pause() {
    }

    public void seekTo(int position) {
    }

    /**
     * Always false in this stub, and the position, duration, buffer and video size getters below
     * always give 0, since nothing plays here; the real view reports the player's live state.
     */
    public boolean isPlaying() {
        return false;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public int getBufferPercentage() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void release() {
        released = true;
    }

    /** Releases the player; the flag (keep the last frame) has no meaning here. */
    public void release(boolean keepLastFrame) {
        release();
    }

    public void registerOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        add(completionListeners, l);
    }

    public void unregisterOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        completionListeners.remove(l);
    }

    public void registerOnErrorListener(IMediaPlayer.OnErrorListener l) {
        add(errorListeners, l);
    }

    public void unregisterOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListeners.remove(l);
    }

    public void registerOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        add(preparedListeners, l);
    }

    public void unregisterOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        preparedListeners.remove(l);
    }

    public void registerOnInfoListener(IMediaPlayer.OnInfoListener l) {
        add(infoListeners, l);
    }

    public void unregisterOnInfoListener(IMediaPlayer.OnInfoListener l) {
        infoListeners.remove(l);
    }

    public void registerOnStartListener(o_2 l) {
        add(startListeners, l);
    }

    public void unregisterOnStartListener(o_2 l) {
        startListeners.remove(l);
    }

    public void registerOnPauseListener(n_2 l) {
        add(pauseListeners, l);
    }

    public void unregisterOnPauseListener(n_2 l) {
        pauseListeners.remove(l);
    }

    private static <T> void add(List<T> list, T item) {
        if (item != null && !list.contains(item)) {
            list.add(item);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (surfaceListener != null) {
            main.post(() -> {
                if (surfaceListener != null) {
                    surfaceListener.onSurfaceCreated();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed();
        }
    }
}
