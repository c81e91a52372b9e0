/*
 * Moves a MediaPlayCenter's view into full screen and back with a size animation. enterFullScreen
 * records the view's parent, index, params, size, window location and translation in the public
 * fields. It then reparents the view into the decor view at the same place and size and starts an
 * animator whose nested listeners read those fields. exitFullScreen starts the reverse animator,
 * and its end listener rebuilds the original placement from the same fields. mAnimationRunning and
 * mIsFullScreen gate both calls, so exit can only follow a completed enter that filled the saved
 * fields.
 */
package com.taobao.taolive.sdk.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.mediaplay.MediaPlayCenter;
import com.zalnotra.android.videosdk.controller.ValueInterpolator;

/**
 * The live room's full-screen player controller: it moves the player's view out of its place into
 * the window's decor view and back, animating its size (the animator runs 0..90 to enter and 90..0
 * to leave), and tells the full-screen listener when either move ends. It also records whether the
 * media was started. Missing class of the live SDK; its four animation pieces (PlayerController2$6..$9)
 * are nested classes here.
 */
public class PlayerController2 {

    public interface IFullScreenListener {
        void onEnterFullScreen(PlayerController2 controller);

        void onExitFullScreen(PlayerController2 controller);
    }

    static final long ANIMATION_DURATION_MS = 300L;

    public MediaPlayCenter mPlayer;
    public IFullScreenListener mFullScreenListener;
    public ViewGroup mDecorView;
    public ViewGroup rootView;
    public ViewGroup.LayoutParams mLayoutParams;
    /**
     * Filled by getLocationInWindow as {x, y} and reused as the left and top margins inside the
     * decor view.
     */
    public int[] mNormallocation = new int[2];
    /**
     * The child index in rootView, so the exit puts the view back at the same position among its
     * siblings.
     */
    public int mIndex;
    public int mWidth;
    public int mHeight;
    /**
     * The decor view's size is captured at enter time, and the exit animation reuses it even if
     * the decor view has since changed size.
     */
    public int mFullWidth;
    public int mFullHeight;
    public float translationX;
    public float translationY;
    /**
     * Set just before an animator starts and cleared by its end listener on end or cancel; while
     * it is set, both enter and exit return early.
     */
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

    /**
     * Moves the player's view into the decor view at its current place and size, then grows it to
     * fill the decor view. Does nothing while animating, when already full screen, or when the view
     * is not attached.
     */
    public void enterFullScreen() {
        // mIsFullScreen only becomes true when the enter animation ends, so a repeat call during
        // the animation is stopped by mAnimationRunning instead.
        if (mAnimationRunning || mIsFullScreen || mPlayer == null) {
            return;
        }
        View view = mPlayer.getView();
        // Both casts below rely on this check: the parent is what the view is taken out of, and
        // the root is where it is put.
        if (view == null || !(view.getParent() instanceof ViewGroup) || !(view.getRootView() instanceof ViewGroup)) {
            return;
        }
        rootView = (ViewGroup) view.getParent();
        mDecorView = (ViewGroup) view.getRootView();
        mIndex = rootView.indexOfChild(view);
        // The original params object is kept and handed back on exit; if the view had none, the
        // exit builds centred mWidth by mHeight params.
        mLayoutParams = view.getLayoutParams();
        mWidth = view.getWidth();
        mHeight = view.getHeight();
        // The window location already includes the view's translation, so these coordinates
        // describe where the view actually appears on screen.
        view.getLocationInWindow(mNormallocation);
        translationX = view.getTranslationX();
        translationY = view.getTranslationY();
        mFullWidth = mDecorView.getWidth();
        mFullHeight = mDecorView.getHeight();

        // The view is detached first, because a view that still has a parent cannot be added to
        // another one.
        rootView.removeView(view);
        // Translation is zeroed because the margins already include it; keeping it would offset
        // the view twice.
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        // The starting params match the old size at the old window position, so reparenting shows
        // no jump before the view grows.
        FrameLayout.LayoutParams start = new FrameLayout.LayoutParams(mWidth, mHeight);
        start.leftMargin = mNormallocation[0];
        start.topMargin = mNormallocation[1];
        mDecorView.addView(view, start);

        // Enter runs 0 to 90 and exit runs 90 to 0, and both update listeners pass 90 as the range
        // top, so the size math is shared and only the direction differs.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 90f);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(new EnterUpdateListener(this));
        animator.addListener(new EnterEndListener(this));
        // The flag is set before start, so any call made during the first callbacks is already
        // blocked.
        mAnimationRunning = true;
        animator.start();
    }

    /** Shrinks the player's view back and returns it to its old parent and place. */
    public void exitFullScreen() {
        // Nothing is recorded here; the exit reuses what enterFullScreen saved.
        if (mAnimationRunning || !mIsFullScreen || mPlayer == null || mPlayer.getView() == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(90f, 0f);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(new ExitUpdateListener(this));
        animator.addListener(new ExitEndListener(this));
        mAnimationRunning = true;
        animator.start();
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /** Was PlayerController2$6: the enter animation's frames. */
    static class EnterUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final PlayerController2 controller;

        EnterUpdateListener(PlayerController2 controller) {
            this.controller = controller;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value is unboxed from Float because the animator was built with ofFloat.
            float percent = ((Float) animation.getAnimatedValue()).floatValue();
            // A new params object is built each frame. The top and left margins pin the view at its
            // normal location while width and height are interpolated from mWidth/mHeight toward the
            // full size.
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // These arguments are the same as in the exit listener, so at a given value both
            // animations produce the same size; only the positioning differs.
            params.width = (int) ValueInterpolator.interpolate(this.controller.mFullWidth - this.controller.mWidth, percent, 90.0f, this.controller.mWidth);
            params.height = (int) ValueInterpolator.interpolate(this.controller.mFullHeight - this.controller.mHeight, percent, 90.0f, this.controller.mHeight);
            params.topMargin = this.controller.mNormallocation[1];
            params.leftMargin = this.controller.mNormallocation[0];
            this.controller.mPlayer.getView().setLayoutParams(params);
        }
    }

    /** Was PlayerController2$7: the end of the enter animation. */
    static class EnterEndListener implements Animator.AnimatorListener {
        final PlayerController2 controller;

        EnterEndListener(PlayerController2 controller) {
            this.controller = controller;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The view is relaid out before fullscreen is marked and the listener is told. A cancel
            // only clears the running flag, leaving mIsFullScreen unchanged and notifying nobody.
            this.controller.mAnimationRunning = false;
            this.controller.mPlayer.getView().requestLayout();
            this.controller.mIsFullScreen = true;
            if (this.controller.mFullScreenListener != null) {
                this.controller.mFullScreenListener.onEnterFullScreen(this.controller);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            this.controller.mAnimationRunning = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /** Was PlayerController2$8: the exit animation's frames. */
    static class ExitUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final PlayerController2 controller;

        ExitUpdateListener(PlayerController2 controller) {
            this.controller = controller;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float percent = ((Float) animation.getAnimatedValue()).floatValue();
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.width = (int) ValueInterpolator.interpolate(this.controller.mFullWidth - this.controller.mWidth, percent, 90.0f, this.controller.mWidth);
            params.height = (int) ValueInterpolator.interpolate(this.controller.mFullHeight - this.controller.mHeight, percent, 90.0f, this.controller.mHeight);
            // The view stays centred while its size moves between normal and full size.
            // This differs from the margin-pinned enter animation.
            params.gravity = Gravity.CENTER;
            this.controller.mPlayer.getView().setLayoutParams(params);
        }
    }

    /** Was PlayerController2$9: the end of the exit animation. */
    static class ExitEndListener implements Animator.AnimatorListener {
        final PlayerController2 controller;

        ExitEndListener(PlayerController2 controller) {
            this.controller = controller;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The running flag is cleared first, so the listener called below can start a new
            // enter.
            this.controller.mAnimationRunning = false;
            // With no saved params, it falls back to mWidth by mHeight, centred.
            if (this.controller.mLayoutParams == null) {
                this.controller.mLayoutParams = new android.widget.FrameLayout.LayoutParams(this.controller.mWidth,
                                                                                        this.controller.mHeight);
                ((android.widget.FrameLayout.LayoutParams) this.controller.mLayoutParams).gravity = Gravity.CENTER;
            }
            // Moves the player view out of the decor view and back into rootView at its old index. The
            // order matters: a view must be removed from one parent before it can be added to another.
            // Saved translations are restored afterwards. A cancel leaves the view in the decor view
            // with mIsFullScreen still true.
            this.controller.mDecorView.removeView(this.controller.mPlayer.getView());
            this.controller.rootView.addView(this.controller.mPlayer.getView(),
                                         this.controller.mIndex,
                                         this.controller.mLayoutParams);
            this.controller.mPlayer.getView().setTranslationX(this.controller.translationX);
            this.controller.mPlayer.getView().setTranslationY(this.controller.translationY);
            this.controller.mPlayer.getView().requestLayout();
            // The flag turns false only after the view is back in rootView, so isFullScreen
            // reports true for the whole exit animation.
            this.controller.mIsFullScreen = false;
            if (this.controller.mFullScreenListener != null) {
                this.controller.mFullScreenListener.onExitFullScreen(this.controller);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            this.controller.mAnimationRunning = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
