/*
 * Owns one video area per instance: D must run first, since it builds the container, the player
 * and the controller, and most other methods check those fields for null and quietly do nothing
 * without them. Playback state lives in three flags: started (set by t, cleared by K and H),
 * playing (cleared by pause, H and media errors) and the static sLandscape shared by all frames.
 * Tasks given to v wait in pendingReady while playing is false and are dropped by H or
 * onMediaError. The error view sits topmost in the container, and hideError and onMediaError keep
 * the error listener's b and a calls in step with its visibility.
 */
package com.taobao.taolive.sdk.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.taolive.sdk.ui.view.PlayerController2;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

import java.util.ArrayList;

/*
 * Missing class of the live SDK that names the project's types (PlayerController2, TUrlImageView). The
 * live room's video area: a container holding a background cover image, the player's view and an error
 * view. t(url, type) plays a live stream ("live") or a replay ("video"); A/y pause, u resumes, K
 * stops, H releases the player and L tears the whole frame down. Orientation: z/I lay the frame out
 * for landscape/portrait, G/x note the screen's orientation for all frames. Tasks handed to v or O run
 * once the player plays.
 *
 * No player runs here (the player stand-in reports error -1 for every start): the frame then shows its
 * error view, whose tap goes to the error click listener, and tells the error listener (a: error
 * shown, b: error hidden when a new stream starts). Pending tasks are dropped when the player is
 * released.
 */
public class VideoFrame {

    /** Told when the error view is shown (a) or hidden (b). */
    public interface IOnVideoErrorListener {
        void a();

        void b();
    }

    /** Asked whether the room's web overlay may be drawn over the video. */
    public interface IOnWeexRenderStatusListener {
        boolean a();
    }

    /** a: the replay ended; b: the first frame is showing; c: the stream stalled; close button tapped. */
    public interface IOnVideoEndListener {
        void a();

        void b();

        void c();

        void onCloseClick();
    }

    /** Told when the orientation button asks for another orientation (1 portrait, 2 landscape). */
    public interface IOnOrientationButtonClickedListener {
        default void onOrientationChanged(int orientation) {
        }
    }

    /**
     * Static, so one screen orientation is shared by every VideoFrame; layoutForOrientation
     * compares it with each frame's own landscape flag.
     */
    private static boolean sLandscape;

    private final Context context;
    /**
     * Bound to the main looper, so tasks posted from v run on the main thread whatever thread
     * called v.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tasks queued by v while playing is false; H and onMediaError clear the list without running
     * them.
     */
    private final ArrayList<Runnable> pendingReady = new ArrayList<>();
    private FrameLayout videoContainer;
    private TUrlImageView backgroundImageView;
    private View errorView;
    private MediaPlayCenter player;
    private PlayerController2 playerController;
    /**
     * Kept so that a ratio set before D is applied to the player D builds; defaults to center
     * crop.
     */
    private MediaAspectRatio aspectRatio = MediaAspectRatio.DW_CENTER_CROP;
    private View.OnClickListener errorClickListener;
    private IOnOrientationButtonClickedListener orientationListener;
    private IOnVideoErrorListener errorListener;
    private IOnWeexRenderStatusListener weexRenderStatusListener;
    private IOnVideoEndListener videoEndListener;
    private String url;
    /**
     * Set only for type "live", so after a replay started through t the last live URL stays here
     * for O.
     */
    private String liveUrl;
    private String businessId;
    private String userId;
    private boolean started;
    private boolean playing;
    private boolean landscape;

    public VideoFrame(Context context) {
        this.context = context;
    }

    /** Builds the video area in place of the stub, or at the end of the container without one. */
    public void D(ViewStub stub, ViewGroup container) {
        videoContainer = new FrameLayout(context);
        backgroundImageView = new TUrlImageView(context);
        backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first, so the player view and then the error view, added after it, draw over the
        // cover.
        videoContainer.addView(backgroundImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        player = new MediaPlayCenter(context);
        player.setMediaLifecycleListener(this);
        player.setMediaAspectRatio(aspectRatio);
        player.setNeedPlayControlView(false);
        videoContainer.addView(player.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        errorView = new FrameLayout(context);
        errorView.setVisibility(View.GONE);
        // The listener is read at click time, so one set after D still receives taps.
        errorView.setOnClickListener(v -> {
            if (errorClickListener != null) {
                errorClickListener.onClick(v);
            }
        });
        videoContainer.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        playerController = new PlayerController2(player);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With a stub inside a parent, the container takes the stub's index and its layout params
        // (match-parent when it has none); otherwise it is appended to container, and with neither
        // it is attached nowhere.
        if (stub != null && stub.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) stub.getParent();
            int index = parent.indexOfChild(stub);
            if (stub.getLayoutParams() != null) {
                params = stub.getLayoutParams();
            }
            // removeViewInLayout removes the stub without requesting a layout; the addView right
            // after requests one.
            parent.removeViewInLayout(stub);
            parent.addView(videoContainer, index, params);
        } else if (container != null) {
            container.addView(videoContainer, params);
        }
    }

    public void setOnVideoErrorClickListener(View.OnClickListener listener) {
        errorClickListener = listener;
    }

    public void setOnOrientationButtonClickedListener(IOnOrientationButtonClickedListener listener) {
        orientationListener = listener;
    }

    public void setOnVideoErrorListener(IOnVideoErrorListener listener) {
        errorListener = listener;
    }

    public void setIOnWeexRenderStatusListener(IOnWeexRenderStatusListener listener) {
        weexRenderStatusListener = listener;
    }

    public void setIOnVideoEndListener(IOnVideoEndListener listener) {
        videoEndListener = listener;
    }

    public void setExtraConfig(String businessId, String userId) {
        this.businessId = businessId;
        this.userId = userId;
        // Before D there is no player, so the ids are only kept in the fields.
        if (player != null) {
            player.setBusinessId(businessId);
            player.setUserId(userId);
        }
    }

    public void setAspectRatio(MediaAspectRatio ratio) {
        // A null ratio is ignored and the previous one stays.
        if (ratio != null) {
            aspectRatio = ratio;
            if (player != null) {
                player.setMediaAspectRatio(ratio);
            }
        }
    }

    public TUrlImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    public MediaPlayCenter getTaoVideoView() {
        return player;
    }

    public PlayerController2 getPlayerController() {
        return playerController;
    }

    /** Plays url: "live" for a live stream, anything else for a replay. */
    public void t(String url, String type) {
        // Returns before D (no player yet) or for a null or empty url, leaving all state
        // unchanged.
        if (player == null || TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        boolean live = "live".equals(type);
        if (live) {
            liveUrl = url;
        }
        // A showing error is hidden first, so the error listener gets b before the new start.
        hideError();
        player.setMediaType(live ? MediaType.LIVE : MediaType.VIDEO);
        player.setMediaUrl(url);
        player.setup();
        // Set before start, so B() is already true if the start fails; onMediaError does not clear
        // it.
        started = true;
        player.start();
    }

    /** Whether a stream was started and not stopped or released since. */
    public boolean B() {
        return started;
    }

    /** Resumes the stream paused by A or y. */
    public void u() {
        // After K or H started is false, so u does nothing until t starts a stream again.
        if (player != null && started && !TextUtils.isEmpty(url)) {
            player.start();
        }
    }

    /** Pauses the stream (the page went away). */
    public void A() {
        pause();
    }

    /** Pauses the stream. */
    public void y() {
        pause();
    }

    /** Shows the frame again as it was (after the small window). */
    public void F() {
        if (videoContainer != null) {
            videoContainer.setVisibility(View.VISIBLE);
            videoContainer.requestLayout();
        }
    }

    /** Stops the stream and shows the cover; state 0 is "no stream". */
    public void K(int state) {
        // url is kept, but with started false u will not resume; only t plays again.
        pause();
        started = false;
        if (backgroundImageView != null) {
            backgroundImageView.setVisibility(View.VISIBLE);
        }
    }

    /** Switches back to the live stream, then runs run once it plays. */
    public void O(String uuid, Runnable run) {
        // With no live URL seen yet nothing restarts, and run is only queued or posted by v.
        if (!TextUtils.isEmpty(liveUrl)) {
            t(liveUrl, "live");
        }
        v(run);
    }

    /** Runs run once the player plays (at once when it already does). */
    public void v(Runnable run) {
        if (run == null) {
            return;
        }
        // Example: after A, playing is false, so run waits in pendingReady; while playing is true
        // it is posted rather than run inline, so it runs on a later main-thread turn.
        if (playing) {
            mainHandler.post(run);
        } else {
            pendingReady.add(run);
        }
    }

    /** Lays the frame out again after the page's expanded state changed. */
    public void M() {
        if (videoContainer != null) {
            videoContainer.requestLayout();
        }
    }

    /** Landscape layout: the video fills the screen. */
    public void z() {
        landscape = true;
        layoutForOrientation();
    }

    /** Portrait layout. */
    public void I() {
        landscape = false;
        layoutForOrientation();
    }

    /** The screen turned to landscape. */
    public static void G() {
        sLandscape = true;
    }

    /** The screen turned to portrait. */
    public static void x() {
        sLandscape = false;
    }

    /** Releases the player; the frame can play again after t. */
    public void H() {
        // Clearing started makes u and B treat the frame as idle; tasks still queued are dropped.
        started = false;
        playing = false;
        pendingReady.clear();
        if (player != null) {
            player.release();
        }
    }

    /** Tears the frame down: the player is destroyed and the area leaves its parent. */
    public void L() {
        // H runs first so the flags and the queue are reset before destroy; the container is then
        // detached from whatever parent holds it.
        H();
        if (player != null) {
            player.destroy();
        }
        if (videoContainer != null && videoContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
        }
    }

    /** Called by the player (by name) when it cannot play. */
    public void onMediaError(Object mediaPlayer, int what, int extra) {
        // Marks the player as not playing and discards queued tasks before showing the error view.
        playing = false;
        pendingReady.clear();
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        if (errorListener != null) {
            errorListener.a();
        }
    }

    private void hideError() {
        // b fires only when the error view was actually visible, so it pairs with an earlier a.
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
            if (errorListener != null) {
                errorListener.b();
            }
        }
    }

    private void pause() {
        // Cleared even with no player, so v queues tasks after any pause.
        playing = false;
        if (player != null) {
            player.pause();
        }
    }

    private void layoutForOrientation() {
        if (videoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        if (params != null) {
            // Both orientations fill the parent; only the callback below differs between them.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(params);
        }
        // Notifies only when this frame's orientation differs from the screen's: after x(), z()
        // sends 2; after G(), z() sends nothing.
        if (orientationListener != null && landscape != sLandscape) {
            orientationListener.onOrientationChanged(landscape ? 2 : 1);
        }
    }
}
