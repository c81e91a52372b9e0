/*
 * Plays a one-shot flying animation from an ImageView toward a screen point by overlaying a copy
 * of its image on the window's root view. Each public method first calls attachOverlay to add a
 * new FrameLayout and ImageView to the root, then placeOverlay to size, position and fill that
 * copy, then chains scale and translate animators. On end or cancel the listeners call cleanup and
 * then the SuccessCallback. The three overlay fields are shared state: attachOverlay sets them and
 * cleanup detaches the views and nulls them.
 */
package com.alvavia.android.trade.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.core.utils.UIUtils;

public final class FlyToCartAnimator {
    // container to host the overlay
    private FrameLayout container = null;
    // top ViewGroup in activity's view hierarchy to host the container
    private ViewGroup rootView = null;
    // flying view
    private ImageView flyingView = null;

    //complete callback
    private SuccessCallback cb;

    /**
     * cb runs after the last animator ends or is cancelled; it is not called when attachOverlay
     * fails and the method returns early.
     */
    public FlyToCartAnimator(SuccessCallback cb) {
        this.cb = cb;
    }

    /**
     * Two phases: a 200 ms shrink to 15% scale, then, from its end listener, a 550 ms move; after
     * the move, two local broadcasts tell the floating cart to start and then stop its add-to-cart
     * animation, before cleanup and the callback.
     */
    @SuppressLint("Recycle")
    public final void animateToFloatingCart(final ImageView originView, final int[] floatingCartLoc) {
        // find top view
        if (!attachOverlay(originView)) {
            return;
        }
        if (flyingView == null) {
            return;
        }
        // initialize flying view
        placeOverlay(originView);

        ObjectAnimator animationX = ObjectAnimator.ofFloat(flyingView, "scaleX", 0.15f);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(flyingView, "scaleY", 0.15f);

        final int dx;
        {
            int width = originView.getWidth();
            int height = originView.getHeight();
            int[] originLoc = new int[2];
            originView.getLocationOnScreen(originLoc);
            // dx and dy are the offset in screen pixels from the origin view's centre to the
            // target point; scaling pivots on the view centre by default, so translating by this
            // offset brings the shrunk copy's centre onto the target. Example: origin at (100,
            // 400) sized 200×200 with target (900, 100) gives dx = 900 − 200 = 700 and dy = 100 −
            // 500 = −400.
            dx = floatingCartLoc[0] - (originLoc[0] + width / 2);
            final int dy = floatingCartLoc[1] - (originLoc[1] + height / 2);

            // shrink the flying view first, then move it to the floating cart
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.setDuration(200);
            animatorSet1.play(animationX).with(animationY);
            animatorSet1.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationStart(@NonNull Animator animation) {
                }

                public final void onAnimationRepeat(@NonNull
                                                     Animator animation) {
                    // NO - OP
                }

                @Override
                public final void onAnimationEnd(@NonNull Animator animation) {
                    AnimatorSet moveAnimation = new AnimatorSet();
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(flyingView, "translationX", 0, dx);
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(flyingView, "translationY", 0, dy);
                    moveAnimation.setDuration(550);
                    moveAnimation.play(anim1).with(anim2);
                    moveAnimation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public final void onAnimationStart(@NonNull
                                                            Animator animation) {
                        }

                        @Override
                        public final void onAnimationEnd(@NonNull
                                                          Animator animation) {
                            // broadcast the start of the floating cart animation
                            Intent intent = new Intent("start_pdp_add_to_floating_cart");
                            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(originView.getContext());
                            manager.sendBroadcast(intent);

                            //stop add to cart animation
                            Intent intentStopAnim = new Intent("stop_pdp_add_to_floating_cart");
                            manager.sendBroadcast(intentStopAnim);

                            // clean up
                            FlyToCartAnimator.cleanup(FlyToCartAnimator.this);

                            cb.onSuccess();
                        }

                        @Override
                        public final void onAnimationCancel(@NonNull
                                                             Animator animation) {
                            FlyToCartAnimator.cleanup(FlyToCartAnimator.this);

                            cb.onSuccess();
                        }

                        @Override
                        public final void onAnimationRepeat(@NonNull
                                                             Animator animation) {

                        }
                    });
                    moveAnimation.start();
                }

                @Override
                public final void onAnimationCancel(@NonNull
                                                     Animator animation) {
                    // A cancelled shrink skips the move and the broadcasts but still detaches the
                    // overlay and reports completion.
                    FlyToCartAnimator.cleanup(FlyToCartAnimator.this);
                    cb.onSuccess();
                }
            });
            animatorSet1.start();
        }
    }

    /**
     * Shrinks the copy to 36% in 200 ms, then in 550 ms moves it to the target while scaling from
     * 0.36 down to 0.05, with no broadcasts.
     */
    @SuppressLint("Recycle")
    public final void  animateShrinkToTarget(final ImageView originView, final int[] newWishListLoc) {
        // find top view
        if (!attachOverlay(originView)) {
            return;
        }
        if (flyingView == null) {
            return;
        }
        // initialize flying view
        placeOverlay(originView);

        ObjectAnimator animationX = ObjectAnimator.ofFloat(flyingView, "scaleX", 0.36f);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(flyingView, "scaleY", 0.36f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animationX).with(animationY);
        animatorSet.setDuration(200);

        final int dx;
        final int dy;
        {
            int width = originView.getWidth();
            int height = originView.getHeight();
            int[] originLoc = new int[2];
            originView.getLocationOnScreen(originLoc);
            dx = newWishListLoc[0] - (originLoc[0] + width / 2);
            dy = newWishListLoc[1] - (originLoc[1] + height / 2);

        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(@NonNull Animator animation) {

            }

            public final void onAnimationRepeat(@NonNull
                                                 Animator animation) {
                // NO - OP
            }

            @Override
            public final void onAnimationEnd(@NonNull Animator animation) {
                // These translation animators give only an end value, so each starts from the
                // view's current translation, which is still 0 at this point.
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(flyingView, "translationX", dx);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(flyingView, "translationY", dy);
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(flyingView, "scaleX", 0.36f, 0.05f);
                ObjectAnimator anim4 = ObjectAnimator.ofFloat(flyingView, "scaleY", 0.36f, 0.05f);
                AnimatorSet moveAnimation = new AnimatorSet();
                moveAnimation.play(anim1).with(anim2).with(anim3).with(anim4);
                moveAnimation.setDuration(550);
                // The listener is attached after start; it still receives end and cancel, which
                // arrive in later frames.
                moveAnimation.start();

                moveAnimation.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        cleanup(FlyToCartAnimator.this);
                        cb.onSuccess();
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {
                        cleanup(FlyToCartAnimator.this);
                        cb.onSuccess();
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {

                    }
                });
            }

            @Override
            public final void onAnimationCancel(@NonNull
                                                 Animator animation) {
                cleanup(FlyToCartAnimator.this);
                cb.onSuccess();
            }
        });
        animatorSet.start();
    }

    /**
     * Runs as one AnimatorSet started once: the first group scales to 36% while translating to a
     * point upp pixels below the target, and the second group moves straight up to the target
     * while shrinking to 1%. setDuration(350) applies to every child, so the two legs together
     * last about 700 ms.
     */
    @SuppressLint("Recycle")
    public final void animateCurvedFlight(final ImageView originView, final int[] newWishListLoc) {
        // find top view
        if (!attachOverlay(originView)) {
            return;
        }
        if (flyingView == null) {
            return;
        }
        // initialize flying view
        placeOverlay(originView);

        ObjectAnimator animationX = ObjectAnimator.ofFloat(flyingView, "scaleX", 0.36f);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(flyingView, "scaleY", 0.36f);


        AnimatorSet startAniamtorSet = new AnimatorSet();

        // 80 dp converted to pixels is the vertical overshoot of the first leg.
        int upp = UIUtils.dpToPx(80);
        final int dy, dx;
        int dy2;
        {
            int width = originView.getWidth();
            int height = originView.getHeight();
            int[] originLoc = new int[2];
            originView.getLocationOnScreen(originLoc);
            //up point
            dx = newWishListLoc[0] - (originLoc[0] + width / 2);
            dy2 = newWishListLoc[1] - (originLoc[1] + height / 2);
            // dy2 starts as the centre-to-target offset d, then dy and dy2 both become d + upp,
            // and dd below subtracts upp again, so dd equals d. Example: d = −400 and upp = 240
            // give dy = −160 for the first leg and dd = −400, the target itself.
            dy = dy2 + upp;
            dy2 = dy2 + upp;


        }

        final int dd = dy2 - upp;
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(flyingView, "translationX", 0 , dx);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(flyingView, "translationY", 0 , dy);

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(flyingView, "translationX", dx, dx);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(flyingView, "translationY", dy, dd);
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(flyingView, "scaleY", 0.36f, 0.01f);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(flyingView, "scaleX", 0.36f, 0.01f);
        // Each before() attaches to the builder's first animator, animationX, so anim3 to anim6
        // all start when it ends; the listener below fires only once the whole set has ended.
        startAniamtorSet.play(animationX).with(animationY).with(anim1).with(anim2).before(anim3).before(anim4).before(anim6).before(anim5);
        startAniamtorSet.setDuration(350);
        startAniamtorSet.start();
        startAniamtorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                cleanup(FlyToCartAnimator.this);
                cb.onSuccess();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                cleanup(FlyToCartAnimator.this);
                cb.onSuccess();
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
    }

    // -------------------------------------------------------------- |setup/clean
    private boolean attachOverlay(View originView) {

        // getRootView returns the topmost view of the window; if that is not a ViewGroup nothing
        // is added and the caller stops without calling back.
        View topView = originView.getRootView();

        ViewGroup topLevelViewGroup;
        topLevelViewGroup = topView instanceof ViewGroup ? (ViewGroup) topView : null;
        if (topLevelViewGroup == null) {
            return false;
        }
        rootView = topLevelViewGroup;
        // A fresh container and ImageView are created on every call, and the container is added as
        // the root's last child, after all existing content.
        flyingView = new ImageView(originView.getContext());
        container = new FrameLayout(originView.getContext());
        container.addView(flyingView);
        rootView.addView(container);
        return true;
    }

    /**
     * Gives the copy the origin's size and positions it with margins equal to the origin's screen
     * location, which lines up with the origin when the root itself starts at the screen's
     * top-left corner.
     */
    private void placeOverlay(ImageView originView) {
        // get measurement
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(originView.getWidth(), originView.getHeight());
        int[] originLoc = new int[2];
        originView.getLocationOnScreen(originLoc);
        params.leftMargin = originLoc[0];
        params.topMargin = originLoc[1];

        flyingView.setLayoutParams(params);

        Bitmap bitmap = null;
        Drawable drawable = originView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        // The bitmap is cropped to a circle: a square of the shorter side is drawn with a circle
        // whose shader reads pixels from the source's top-left. A 300×200 bitmap yields a 200×200
        // image with radius 100 covering its left 200 columns, and the ARGB_8888 corners stay
        // transparent.
        if(bitmap!=null) {
            final int dim=Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap newBitmap=Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);
            Canvas canvas=new Canvas(newBitmap);

            Paint paint=new Paint();
            paint.setAntiAlias(true);
            BitmapShader shader=new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawCircle(dim/2f, dim/2f, dim/2f, paint);

            bitmap=newBitmap;
        }

        if (bitmap != null) {
            flyingView.setImageBitmap(bitmap);
        } else {
            // Non-bitmap drawables, or no drawable, are set as they are, without the circle crop.
            flyingView.setImageDrawable(originView.getDrawable());
        }
        flyingView.setScaleType(originView.getScaleType());
        flyingView.requestLayout();
    }

    /**
     * Needs all three fields set by attachOverlay. It clears the image first, detaches the
     * ImageView and then the container from their parents, and finally nulls the fields so the
     * views and bitmap are no longer referenced.
     */
    static void cleanup(FlyToCartAnimator animator) {
        animator.flyingView.setImageDrawable(null);
        animator.container.removeView(animator.flyingView);
        animator.rootView.removeView(animator.container);

        animator.flyingView = null;
        animator.container = null;
        animator.rootView = null;
    }
}
