/*
 * Shows a rotating banner of image URLs inside an ImageSwitcher whose two children are
 * TUrlImageViews built by makeView. setData stores the URLs, the interval and the animation flag,
 * hides the view when the list is empty, and otherwise calls updateTimer. updateTimer shows the
 * first URL and, when there are two or more URLs and the interval is at least 1000 ms, wraps
 * autoSlideTask in a HandlerTimerV2. Each tick advances currentIndex modulo the list size and goes
 * through showSlide to setImageUrl, which loads the hidden child and flips to it. resume and pause
 * are the visibility callbacks: resume reruns updateTimer, and pause calls the timer's c() and
 * resets currentIndex and timerStarted.
 */
package com.zalnotra.android.homepage.dinamic3.nativeview;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.v_2;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.HomepageHelper;
import com.zalnotra.android.homepage.utils.CollectionUtils;
import com.zalnotra.android.homepage.utils.ImageUtils;
import com.zalnotra.android.homepage.utils.LazHPDimenUtils;
import com.zalnotra.android.homepage.utils.LazStringUtils;
import com.zalnotra.android.homepage.widget.carouselv2.HandlerTimerV2;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class BannerImageSwitcher extends ImageSwitcher implements ViewSwitcher.ViewFactory, ViewVisibilityListener.VisibilityCallback {
    private static final String TAG = "DXLazHPBannerItemsView";
    /**
     * Created lazily by updateTimer the first time it starts, then reused with the current
     * interval.
     */
    private HandlerTimerV2 timer;
    /**
     * Index of the URL shown last; it is reset to 0 wherever the timer's c() is called here.
     */
    private int currentIndex = 0;
    /**
     * Becomes true once the rotation wraps back to index 0 and stays true, so every later slide
     * gets the animations.
     */
    private boolean hasCycled = false;
    private int intervalMs;
    private List<String> imageUrls;
    private ScaleAnimation scaleInAnimation;
    private AlphaAnimation fadeOutAnimation;
    /**
     * Guards updateTimer so that repeated calls while rotating do not call b() again.
     */
    private boolean timerStarted;
    private boolean animationEnabled;

    /**
     * Runs on each timer tick and does nothing off the main thread or while the view is detached
     * from a window.
     */
    private final Runnable autoSlideTask = new Runnable() {
        @Override
        public final void run() {
            try {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (isAttachedToWindow()) {
                        if (!hasEnoughImages(BannerImageSwitcher.this)) {
                            return;
                        }
                        // With three URLs and currentIndex 2, the pre-increment gives 3, and 3 % 3
                        // is 0. Slide 0 is shown and currentIndex is set back to 0 instead of
                        // growing.
                        int nextIndex = ++currentIndex % imageUrls.size();
                        showSlide(BannerImageSwitcher.this, nextIndex);
                        currentIndex = nextIndex;
                    }
                }
            } catch (Exception e) {
                // The catch keeps a failure in one slide from escaping the runnable.
                v_2.c(e, com.ali.ha.fulltrace.a_2.a("display banner image error "), TAG);
            }
        }
    };

    /**
     * Checked on every tick because setData can replace the list while the timer runs. Fewer than
     * two URLs leaves nothing to rotate to.
     */
    static boolean hasEnoughImages(BannerImageSwitcher switcher) {
        if(CollectionUtils.isEmpty(switcher.imageUrls) || switcher.imageUrls.size() < 2) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("DXLazHPBannerItemsView", "banner urls is invalid");
            return false;
        }
        return true;
    }

    static void showSlide(BannerImageSwitcher switcher, int index) {
        if (index == 0) {
            switcher.hasCycled = true;
        }
        // The in and out animations are attached only once this condition holds; before that,
        // images switch without the scale effect.
        if (LazGlobal.mainActivityTime > 0 || switcher.hasCycled) {
            if (switcher.scaleInAnimation == null) {
                // Grows the incoming image from zero to full size around its centre, overshooting,
                // over 1000 ms.
                switcher.scaleInAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                switcher.scaleInAnimation.setInterpolator(new OvershootInterpolator());
                switcher.scaleInAnimation.setDuration(1000);
                switcher.scaleInAnimation.setFillAfter(true);
            }
            if (switcher.fadeOutAnimation == null) {
                switcher.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                switcher.fadeOutAnimation.setInterpolator(new LinearInterpolator());
                // Zero duration with fill-after makes the outgoing image vanish at once while the
                // new one grows in.
                switcher.fadeOutAnimation.setDuration(0);
                switcher.fadeOutAnimation.setFillAfter(true);
            }
            switcher.setInAnimation(switcher.scaleInAnimation);
            switcher.setOutAnimation(switcher.fadeOutAnimation);
        }
        // An empty entry leaves the current image in place.
        if (!TextUtils.isEmpty(switcher.imageUrls.get(index))) {
            switcher.setImageUrl(switcher.imageUrls.get(index));
        }
    }

    /**
     * Shows the first URL on every call, even when the timer is already running.
     */
    private void updateTimer() {
        if (CollectionUtils.isEmpty(imageUrls)) {
            return;
        }
        setImageUrl(LazStringUtils.nullToEmpty(imageUrls.get(0)));
        if (!timerStarted && imageUrls.size() > 1) {
            // Auto sliding only runs with an interval of at least one second
            if (intervalMs >= 1000) {
                if (timer == null) {
                    timer = new HandlerTimerV2(autoSlideTask, intervalMs);
                }
                timer.setInterval(intervalMs);
                timer.b();
                timerStarted = true;
            } else if (timer != null) {
                timer.c();
                currentIndex = 0;
                timerStarted = false;
            }
        }
    }

    public final void setData(int intervalMs, ArrayList imageUrls, boolean animationEnabled) {
        Objects.toString(imageUrls);
        this.intervalMs = intervalMs;
        this.imageUrls = imageUrls;
        this.animationEnabled = animationEnabled;
        // An empty list hides the view and resets the rotation state, so a later non-empty list
        // starts again from index 0.
        if (CollectionUtils.isEmpty(imageUrls)) {
            setVisibility(View.GONE);
            if (timer != null) {
                timer.c();
                currentIndex = 0;
                timerStarted = false;
            }
            return;
        }
        setVisibility(View.VISIBLE);
        updateTimer();
    }

    public void setImageUrl(String url) {
        // Loads into the child that is not showing and then flips to it with showNext, so the in
        // and out animations apply to this change.
        TUrlImageView imageView = (TUrlImageView) getNextView();
        if (imageView != null) {
            ImageUtils.dealWithGifImage(url, imageView);
            String enableGifOpt = "1";
            try {
                // If the lookup fails, the default "1" stays.
                enableGifOpt = OrangeConfig.getInstance().getConfig("wallet_message_controller", "checkGifSuffix", "1");
            } catch (Throwable e) {
            }
            boolean dealWithGif = "1".equals(enableGifOpt);
            boolean hasGifExt = !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
            // With the option at "1", only a URL ending in ".gif" in any case may animate. "a.GIF"
            // stays animated when animationEnabled is true, while "a.png" is forced static. Any
            // other option value lets every URL animate.
            boolean mayAnimate = !dealWithGif || hasGifExt;
            imageView.setForceAnimationStatic(!animationEnabled || !mayAnimate);
            imageView.setImageUrl(url);
        }
        showNext();
    }

    public BannerImageSwitcher(Context context) {
        super(context, null);
        // The view stays hidden until setData receives a non-empty list.
        int paddingPx = LazHPDimenUtils.adaptTwoDpToPx(context);
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        setVisibility(GONE);
        // setFactory makes the switcher call makeView for its two children, so it must run before
        // any call to setImageUrl.
        setFactory(this);
        new ViewVisibilityListener(this, this);
    }

    @Override
    public final void resume() {
        onAttachedToWindow();
        updateTimer();
    }

    @Override
    public final void pause() {
        onDetachedFromWindow();
        if (timer != null) {
            timer.c();
            currentIndex = 0;
            timerStarted = false;
        }
    }

    @Override
    public final View makeView() {
        Context context = getContext();
        // Without a context no child can be built, so null is returned.
        if (context == null) {
            return null;
        }
        TUrlImageView imageView = new TUrlImageView(context);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setErrorImageResId(HomepageHelper.hp_revamp_square_placeholder);
        imageView.setPlaceHoldImageResId(HomepageHelper.hp_revamp_square_placeholder);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Children get an adapted six-dp margin on top of the switcher's own two-dp padding.
        int paddingPx = LazHPDimenUtils.adaptSixDpToPx(context);
        layoutParams.setMargins(paddingPx, paddingPx, paddingPx, paddingPx);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }
}
