/*
 * Shows one image splash material in views already in the activity's layout and runs its skip
 * countdown. updateView binds the material once, onImageSucceeded starts the countdown, and
 * UIHandler then ticks once per second, updating the timer text and reporting each value to the
 * listener. remainingTime is the shared state: ticks decrement it, skip clicks read it, and onStop
 * zeroes it so the next onResume ends the countdown. doScaleAnimation separately shrinks and fades
 * the background image.
 */
package com.zalnotra.android.splash.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.cache.AddToCartTask;
import android.taobao.windvane.cache.MiscUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.splash.analytics.SplashAnalytics;
import com.zalnotra.android.splash.db.MaterialVO;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.Config;
import com.zaldelio.android.R;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class SplashImageView implements ISplashView, View.OnClickListener {

    private Activity    activity;
    private String      skipText;
    /**
     * Set by the first updateView call, even one that then returns false, so any later call
     * returns false; also gates onStop and onResume.
     */
    private boolean     viewUpdated;

    /**
     * Set by onStop once a material has been bound, letting onResume post a tick.
     */
    private boolean needResume;
    private TextView    timerView;
    private TextView    adTextView;
    private TUrlImageView bgImageView;
    private LinearLayout  adContainer;
    private TUrlImageView   adImageView;
    /**
     * Countdown in whole seconds; -1 until updateView derives it from the material duration, then
     * lowered by each UIHandler tick and zeroed by onStop.
     */
    private long        remainingTime = -1L;
    private SplashViewListener listener;
    private final UIHandler    uiHandler = new UIHandler();

    /**
     * Finds the splash views by id in the activity's window and routes clicks on the image, timer
     * and ad container to onClick. It returns null rather than a new view and logs how long the
     * lookup took.
     */
    @Override
    public View createSplashView(Activity activity, SplashViewListener listener) {
        long st = System.currentTimeMillis();
        this.activity = activity;
        this.listener = listener;
        skipText = activity.getString(R.string.splash_btn_skip);
        bgImageView = activity.findViewById(R.id.splash_bg_image);
        timerView = activity.findViewById(R.id.splash_text_timer);
        adContainer = activity.findViewById(R.id.splash_ad_container);
        adTextView = activity.findViewById(R.id.splash_text_ad);
        adImageView = activity.findViewById(R.id.splash_imageview_ad);

        if (bgImageView != null) {
            bgImageView.setOnClickListener(this);
            timerView.setOnClickListener(this);
        }

        if (adContainer != null) {
            adContainer.setOnClickListener(this);
        }
        long cost = System.currentTimeMillis() - st;
        AppLogger.info("startUp", "createSplashView.cast: " + cost);
        return null;
    }


    /**
     * Does nothing unless useAnimation is true and the background image exists; the scale and fade
     * animators run together under one decelerate interpolator.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void doScaleAnimation(boolean useAnimation, float startFrom) {


        AppLogger.info("SPLASH_PRESENTER", "splash_bg_image not is null object? -> " + (bgImageView != null));
        AppLogger.info("SPLASH_PRESENTER", "useAnimation is -> " + useAnimation);
        AppLogger.info("SPLASH_PRESENTER", "startFrom is -> " + startFrom);

        if (!useAnimation) {
            return;
        }

        if (bgImageView != null) {

            bgImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            final long duration = 1300;

            // Shrinks both axes from full size to 0.14 over 1300 ms.
            ObjectAnimator scaleX = ObjectAnimator.ofPropertyValuesHolder(this.bgImageView, PropertyValuesHolder.ofFloat("scaleX", 1f, 0.14f), PropertyValuesHolder.ofFloat("scaleY", 1f, 0.14f));
            scaleX.setDuration(duration);

            // The pivot sits at half the screen width and at startFrom of the screen height,
            // shifted into view coordinates by the view's left and top. For example, a 1080 by
            // 2340 screen, startFrom 0.3 and a view at 0,0 give a pivot of 540, 702.
            int pivotX = (int) (ScreenUtils2.getScreenWidth(activity) * 0.5 - bgImageView.getLeft());

            int pivotY = (int) (ScreenUtils2.getScreenHeight(activity) * startFrom - bgImageView.getTop());

            bgImageView.setPivotX(pivotX);

            bgImageView.setPivotY(pivotY);

            // The fade starts 1000 ms in and lasts 800 ms, so the image is fully transparent at
            // 1800 ms, after the 1300 ms shrink has ended.
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(bgImageView, "alpha", 1, 0);
            objectAnimator2.setDuration(800);
            objectAnimator2.setStartDelay(1000);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
            animatorSet.playTogether(scaleX, objectAnimator2);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.splash_page_image_container;
    }

    @Override
    public TUrlImageView getTUrlImageView() {
        return this.bgImageView;
    }

    @Override
    public void onClick(View view) {
        if (R.id.splash_bg_image == view.getId()) {

            if (listener != null) {
                listener.onSplashClick();
            }

        } else if (R.id.splash_text_timer == view.getId()) {

            if (listener != null) {
                // Converts the seconds counter to milliseconds. Each tick has already decremented
                // remainingTime for the next second, so a click while 5 is shown passes 4000.
                listener.onSkipClick(remainingTime * 1000);
            }

        } else if (R.id.splash_ad_container == view.getId()) {
            if (listener != null) {
                listener.onSponsorTagClick();
            }
        }
    }

    /**
     * Restarts ticking only after onStop ran on a bound material. Since onStop zeroed
     * remainingTime, the posted tick reports 0 to onIntervalUpdate and schedules nothing further.
     */
    @Override
    public void onResume() {
        if (needResume && uiHandler != null && viewUpdated) {
            uiHandler.removeMessages(UIHandler.MSG_TYPE_UPDATE);
            uiHandler.sendMessage(uiHandler.obtainMessage(UIHandler.MSG_TYPE_UPDATE, remainingTime));
        }
    }

    /**
     * Cancels pending ticks; for a bound material it also zeroes the countdown and flags that
     * onResume must post the final tick.
     */
    @Override
    public void onStop() {
        if (uiHandler != null) {
            uiHandler.removeMessages(UIHandler.MSG_TYPE_UPDATE);
            if (viewUpdated) {
                remainingTime = 0;
                needResume = true;
            }
        }
    }

    /**
     * Skips updates once the activity is finishing. The timer becomes visible only for positive
     * values, but its text, the count followed by the skip label, is set regardless.
     */
    protected void updateTimeView(long mill) {
        if (activity != null && !activity.isFinishing()) {
            if (mill > 0) {
                timerView.setVisibility(View.VISIBLE);
            }
            timerView.setText((mill + " " + skipText));
        }
    }

    @Override
    public boolean updateView(MaterialVO materialVO) {
        if (Config.DEBUG) {
            Toast.makeText(LazGlobal.application, "展示闪屏", Toast.LENGTH_LONG).show();
        }

        // Only the first call binds a material; the flag is set before the null checks, so a null
        // material or missing image view still uses up that call.
        if (viewUpdated) {
            return false;
        }
        viewUpdated = true;

        if (materialVO == null || bgImageView == null){
          return false;
        }

        SplashAnalytics.startSessionForUt(activity, AddToCartTask.getSessionParams());

        // Whole seconds by integer division: a 3500 ms duration gives a 3 second countdown.
        remainingTime = materialVO.duration / 1000;

        bgImageView.setSkipAutoSize(true);

        bgImageView.setPriorityModuleName("boot-splash");

        // No tick is posted here; the countdown begins when onImageSucceeded posts one.
        bgImageView.succListener(new SplashImageSuccessListener(this));

        bgImageView.failListener(new SplashImageFailListener(this));

        // A local copy of the resource takes precedence over the remote URL; if both are empty, no
        // image URL is set.
        if (!android.text.TextUtils.isEmpty(materialVO.resourceLocal)) {
            bgImageView.setImageUrl((materialVO.resourceLocal));
        } else if (!android.text.TextUtils.isEmpty(materialVO.resourceUrl)) {
            bgImageView.setImageUrl((materialVO.resourceUrl));
        }
        if (materialVO.isSponsored()) {
            adContainer.setVisibility(View.VISIBLE);
            JSONObject adData = materialVO.getAdData();
            // The tag icon and text are filled only when the ad data has a style entry; the text
            // comes from style.tagText.
            if (adData != null && adData.containsKey("style")) {
                adImageView.setImageUrl("https://cdn.example/media/ad-tag-37-37.png");
                adTextView.setText(adData.getJSONObject("style").getString("tagText"));
            }
        }
        return true;
    }


    /**
     * Each tick stores the carried value in remainingTime and reports it to the listener. At zero
     * or below it stops; otherwise it shows the value and schedules the next tick one second
     * later. For a 3 second material, the listener sees 3, 2, 1, 0 and the timer shows 3, 2, 1.
     */
    @SuppressLint("HandlerLeak")
    private class UIHandler extends Handler {

        /**
         * Message code shared by all countdown ticks, so a single removeMessages call cancels them
         * together.
         */
        public static final int MSG_TYPE_UPDATE = 0x123;

        @Override
        public void handleMessage(Message msg) {
            if (MSG_TYPE_UPDATE == msg.what) {
                remainingTime = (long) msg.obj;
                if (listener != null) {
                    listener.onIntervalUpdate(remainingTime);
                }
                if (remainingTime <= 0) {
                    return;
                }
                updateTimeView(remainingTime);
                // The prefix decrement lowers the field and the carried value together, so 3
                // becomes 2 for the tick one second later.
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_TYPE_UPDATE, --remainingTime), 1000);
            }
        }
    }

    /**
     * Reports a remaining interval of 0 to the listener without changing remainingTime or
     * cancelling pending ticks.
     */
    public static void notifyIntervalZero(SplashImageView instance) {
        if (instance.listener != null) {
            instance.listener.onIntervalUpdate(0);
        }
    }

    /**
     * Caps an animated image at 100 loops, then starts the countdown from the current
     * remainingTime.
     */
    public static void onImageSucceeded(SplashImageView instance, SuccPhenixEvent event) {
        if (event != null && event.getDrawable() != null) {
            if (event.getDrawable() instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) event.getDrawable()).setMaxLoopCount(100);
            }
        }

        if (instance.uiHandler != null) {
            // Removing pending ticks before posting keeps a single tick chain, so a repeated
            // success restarts from the current value instead of counting down twice per second.
            instance.uiHandler.removeMessages(UIHandler.MSG_TYPE_UPDATE);
            instance.uiHandler.sendMessage(instance.uiHandler.obtainMessage(UIHandler.MSG_TYPE_UPDATE, instance.remainingTime));
        }

    }

}
