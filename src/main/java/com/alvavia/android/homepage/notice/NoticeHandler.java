/*
 * Shows a daily notice above the home feed once per launch by sliding the feed's target view down
 * and staging text, Lottie, video and ad-tag overlays on top. handleNotice checks the launch
 * flags, splash state, cached material and the fatigue window and show count held by the loader;
 * if all pass, it records the show, sends exposure events, builds the view and posts the first
 * show message. NoticeUiHandler runs each stage on the main looper, and stage three schedules an
 * automatic hide. A pull down expands the notice to fullscreen, an upward move collapses it at
 * once, and a click fades the text out. attach must run before any other call, because every stage
 * reads the views and context it stores.
 */
package com.alvavia.android.homepage.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.homepage.second.repo.CardListRepository;
import com.zalnotra.android.chameleon.LazChameleonMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.video.HPVideoItem;
import com.zalnotra.android.component.video.HPVideoPlayerDelegate;
import com.zalnotra.android.homepage.arise.AriseGlobalBean;
import com.zalnotra.android.homepage.arise.AriseJsonUtils;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.popup.MrvPopupManager;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.homepage.widget.doodle.LazHomeSwipeRefreshLayout;
import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.phenix.request.SchemeInfo;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 每日提醒处理器，展示、交互、埋点、依赖物料到处理
 */
public class NoticeHandler {

    // ************************** 属性 **************************
    private static final String MOD = "NoticeHandler";
    /**
     * Duration in ms of the text and Lottie fade stages.
     */
    private static final long ANI_DURATION = 200;
    /**
     * Duration in ms of the slide that moves targetView down to noticeHeight or back up to 0.
     */
    private static final long ANI_DURATION_SHOW_OR_HIDE = 800;

    /**
     * Set once a notice starts showing and never cleared, so every later handleNotice call on this
     * instance returns early.
     */
    private boolean handledOnLaunch = false;

    /**
     * True from the start of a show until the collapse finishes or an upward move cancels it;
     * resetPosition and handleScreenMoved2 act only while it is true.
     */
    private boolean isNoticeShowing = false;

    /**
     * Supplies the prepared material and persists the last show timestamp and the show count used
     * for fatigue checks.
     */
    private final NoticeHandlerLoader store = new NoticeHandlerLoader();

    private Context context;
    private LazHomeSwipeRefreshLayout refreshLayout;

    /**
     * Set by every handleScreenMoved2 call and never reset here; it blocks later notices and skips
     * the Lottie stage.
     */
    private boolean screenMoved = false;

    private FrameLayout container;
    FrameLayout innerContainer;
    /**
     * Pixel size of the 157dp dimension; the target view slides down by this distance and the
     * collapse scale is measured against it.
     */
    private int noticeHeight;
    int screenWidth;

    View noticeView;
    View targetView;
    TUrlImageView bgImage;
    View bgMask;
    private LazLottieAnimationView lottieView;
    private FontTextView mainTitle;
    private FontTextView subTitle;
    View triangle;

    private String spm;

    public String spmc;
    public String contentId;
    private String noticeTitle;
    private String noticeSubTitle;

    private String adTagText;
    private JSONObject trackingParam;

    private String noticeType;
    private View adContainer;
    private TextView adText;
    private TUrlImageView adImage;
    private HPVideoPlayerDelegate videoPlayer;

    /**
     * Click and pull handling act only while this is true; playHideStep22 clears it.
     */
    boolean showedComplete;

    /**
     * The four stage sets are kept so stopAnimators can cancel whichever one is running; the
     * fullscreen and click fade sets are not kept here.
     */
    private AnimatorSet showStepOneSet;
    private AnimatorSet showStepTwoSet;
    private AnimatorSet hideStepOneSet;
    private AnimatorSet hideStepTwoSet;

    /**
     * Sequences the animation stages through messages on the main looper.
     */
    final NoticeUiHandler uiHandler = new NoticeUiHandler(this);
    /**
     * Holds the NoticeHandler only weakly, so delayed messages still queued do not keep it alive,
     * and maps each message code to its stage method.
     */
    public static final class NoticeUiHandler extends Handler {

        static final int MSG_WHAT_SHOW_ANI_ONE = 11; // 展示动画第一阶段
        static final int MSG_WHAT_SHOW_ANI_TWO = 12; // 展示动画第二阶段
        static final int MSG_WHAT_SHOW_ANI_THREE = 13; // 展示动画播放 lottie

        static final int MSG_WHAT_GO_FULLSCREEN = 31; // 下拉后，Go-Fullscreen 动画

        static final int MSG_WHAT_CLICK_AND_HIDE_ANI_ONE = 1; // 展示结束后触发消失
        static final int MSG_WHAT_CLICK_AND_HIDE_ANI_TWO = 2; // 用户点击后淡出

        static final int MSG_WHAT_HIDE_ANI_ONE = 21; // 消失动画第一阶段
        static final int MSG_WHAT_HIDE_ANI_TWO = 22; // 消失动画第二阶段

        @NonNull
        private final WeakReference<NoticeHandler> noticeRef;

        NoticeUiHandler(NoticeHandler handler) {
            super(Looper.getMainLooper());
            this.noticeRef = new WeakReference<>(handler);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            final NoticeHandler handler = this.noticeRef.get();
            // The owning handler has been collected, so the stage is dropped.
            if (handler == null) {
                return;
            }
            // Drops further queued copies of the same code, so a burst of identical messages runs
            // the stage once.
            removeMessages(msg.what);

            switch (msg.what) {
                case MSG_WHAT_SHOW_ANI_ONE:
                    playShowStep12(handler);
                    break;
                case MSG_WHAT_SHOW_ANI_TWO:
                    playShowStep22(handler);
                    break;
                case MSG_WHAT_SHOW_ANI_THREE:
                    playShowStep32(handler);
                    break;
                case MSG_WHAT_GO_FULLSCREEN:
                    playGo2FStep12(handler);
                    break;
                case MSG_WHAT_CLICK_AND_HIDE_ANI_ONE:
                    startHideStep1(handler);
                    break;
                case MSG_WHAT_CLICK_AND_HIDE_ANI_TWO:
                    // A click fade cancels the pending automatic hide, so hide step one does not
                    // also run after the text has faded.
                    if (this.hasMessages(MSG_WHAT_CLICK_AND_HIDE_ANI_ONE)) {
                        this.removeMessages(MSG_WHAT_CLICK_AND_HIDE_ANI_ONE);
                    }
                    playClickFadeOut(handler);
                    break;
                case MSG_WHAT_HIDE_ANI_ONE:
                    playHideStep12(handler);
                    break;
                case MSG_WHAT_HIDE_ANI_TWO:
                    handler.playHideStep22();
                    break;
                default:
                    break;
            }
        }
    }


    // ************************** start 流程调用区域 **************************

    public NoticeHandler() {
    }

    /**
     * 是否命中每日提醒实验
     */
    public static boolean isDailyNoticeExperiment() {
        // Only the string "1" counts as being in the experiment.
        String value = AbTestHelper.getAbValue("home", "arise_hp_explore_notice_new", "0", "show_notice", "1");
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "isDailyNoticeExperiment->" + value);
        return "1".equals(value);
    }

    /**
     * 绑定依赖引用
     */
    public final void attach(LazHomeSwipeRefreshLayout refreshLayout, FrameLayout innerContainer, NoticeListener listener) {
        // The refresh layout provides the context and the target view the notice pushes down; the
        // passed container is the outer one, and the inner container is looked up inside it.
        this.context = refreshLayout.getContext();
        this.refreshLayout = refreshLayout;
        this.targetView = refreshLayout.getTargetView();
        this.container = innerContainer;
        this.innerContainer = this.container.findViewById(R.id.notice_inner_container);
        this.listener = listener;
        this.noticeHeight = this.context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_157dp);
        int screenWidth = ScreenUtils.screenWidth(this.context);
        this.screenWidth = screenWidth;
    }

    /**
     * Hides the notice and snaps the target view back to y 0 without animating; isNoticeShowing
     * stays true.
     */
    public final void resetPosition() {
        if (this.isNoticeShowing) {
            if (this.noticeView != null) {
                this.noticeView.setVisibility(View.GONE);
            }
            this.targetView.setY(0);
        }
    }

    /**
     * Stage one slides targetView from y 0 to noticeHeight over 800 ms; animatedY is reset to 0 so
     * a later collapse measures from the top.
     */
    static void playShowStep12(final NoticeHandler handler) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "playShowStep1()");
        final int noticeHeight = handler.noticeHeight;
        final int screenWidth = ScreenUtils.screenWidth(handler.context);

        final ObjectAnimator targetAnimator = ObjectAnimator.ofFloat(handler.targetView, "y", 0f, noticeHeight);
        handler.animatedY = 0f;
        targetAnimator.addUpdateListener(new ScaleUpdateListener(handler, screenWidth, noticeHeight));

        targetAnimator.addListener(new ShowStep1EndListener(handler));

        AnimatorSet as = new AnimatorSet();
        as.setDuration(ANI_DURATION_SHOW_OR_HIDE);
        as.play(targetAnimator);
        as.start();
        handler.showStepOneSet = as;
    }

    /** The first show step has ended: the notice sits fully pulled down, where a hide starts from. */
    static void finishShowStep1(NoticeHandler handler) {
        handler.animatedY = handler.noticeHeight;
    }

    /**
     * Stage two makes the titles and Lottie visible and fades them from 0 to 1 together over 200
     * ms; the titles get alpha 0 first so they never show at full opacity before the fade starts.
     */
    static void playShowStep22(NoticeHandler handler) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "playShowStep2()");
        handler.mainTitle.setVisibility(View.VISIBLE);
        handler.subTitle.setVisibility(View.VISIBLE);
        handler.lottieView.setVisibility(View.VISIBLE);

        handler.mainTitle.setAlpha(0);
        handler.subTitle.setAlpha(0);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(handler.mainTitle, "alpha", 0f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(handler.subTitle, "alpha", 0f, 1f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(handler.lottieView, "alpha", 0f, 1f);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(animator1, animator2, animator3);
        as.addListener(new ShowStep2EndListener(handler));

        as.setDuration(ANI_DURATION);
        as.start();
        handler.showStepTwoSet = as;
    }

    static void playShowStep32(NoticeHandler handler) {
        com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.b(
                new StringBuilder("playShowStep3(), mIsScreenMoved = "), handler.screenMoved, MOD);
        // The Lottie and the automatic hide run only if the user has not moved the screen during
        // this launch.
        if (!handler.screenMoved) {
            // 播放Lottie
            handler.lottieView.setAutoPlay(true);
            // A repeat count of 2 plays the animation three times in all.
            handler.lottieView.setRepeatCount(2);
            handler.lottieView.playAnimation();
            // Posts the automatic hide 3150 ms after the Lottie starts; stopAnimators or a click
            // removes it before it fires.
            handler.uiHandler.sendEmptyMessageDelayed(NoticeUiHandler.MSG_WHAT_CLICK_AND_HIDE_ANI_ONE, 3150L);
        }
    }

    /**
     * Fades the titles and Lottie from 1 to 0 together over 200 ms and keeps the set so
     * stopAnimators can cancel it.
     */
    static void playHideStep12(NoticeHandler handler) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "playHideStep1()");
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(handler.mainTitle, "alpha", 1f, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(handler.subTitle, "alpha", 1f, 0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(handler.lottieView, "alpha", 1f, 0f);

        AnimatorSet as = new AnimatorSet();
        as.setDuration(ANI_DURATION);
        as.playTogether(animator1, animator2, animator3);
        as.addListener(new Message22EndListener(handler));
        as.start();
        handler.hideStepOneSet = as;
    }

    /**
     * Goes through the message queue instead of animating directly, so the handler's removal of
     * duplicates applies.
     */
    static void startHideStep1(NoticeHandler handler) {
        handler.uiHandler.sendEmptyMessage(NoticeUiHandler.MSG_WHAT_HIDE_ANI_ONE);
    }

    /**
     * diffY picks the branch: a positive value after the show is complete cancels everything,
     * expands to fullscreen, asks the repository to load cards and sends the pull click event; a
     * positive value before completion only logs; zero or negative cancels and collapses at once.
     * isNoticeShowing is cleared before that collapse, so repeated moves do nothing further.
     */
    public final void handleScreenMoved2(float diffY) {
        screenMoved = true;

        if (isNoticeShowing) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "handleScreenMoved(), screen is moved. diffY = " + diffY);

            if (diffY > 0) {
                if (showedComplete) {
                    stopAnimators();
                    uiHandler.sendEmptyMessage(NoticeUiHandler.MSG_WHAT_GO_FULLSCREEN);

                    // isNoticeShowing is always true at this point, since this branch runs only
                    // inside that check.
                    CardListRepository.getInstance().ensureLoaded(new NoticePullCallback(), isNoticeShowing, contentId);

                    HashMap<String, String> exKv = new HashMap<>();
                    exKv.put("spm", "a2a4p.homepage.exploraDailyPull");
                    // The content ID is added only when non-empty, unlike the click path, which
                    // always adds it.
                    if (!TextUtils.isEmpty(contentId)) {
                        exKv.put("contentID", contentId);
                    }
                    HomepageTracker.sendClickEvent(noticeType, spm , exKv);
                } else {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "handleScreenMoved(), mIsShowedComplete is false");
                }
            } else {
                stopAnimators();
                isNoticeShowing = false;
                playHideStep22();
            }
        }
    }

    /**
     * Ignored until the show is complete; otherwise it sends the click event with the content ID
     * and posts the fade-out message.
     */
    public final void handleNoticeClick2() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "handleNoticeClick()");

        if (showedComplete) {
            HashMap<String, String> exKv = new HashMap<>();
            exKv.put("contentID", contentId);
            HomepageTracker.sendClickEvent(noticeType, spm, exKv);

            uiHandler.sendEmptyMessage(NoticeUiHandler.MSG_WHAT_CLICK_AND_HIDE_ANI_TWO);
        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "handleNoticeClick(), mIsShowedComplete is false");
        }
    }

    /**
     * Hides the text, paints the notice black and slides targetView over 600 ms from the
     * background image's measured height to the screen height minus 50dp; for example, a 2000 px
     * screen at 3x density gives an end y of 2000 - 150 = 1850.
     */
    static void playGo2FStep12(NoticeHandler handler) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "playGo2FStep1()");

        // 隐藏基础文字和lottie
        handler.mainTitle.setVisibility(View.INVISIBLE);
        handler.subTitle.setVisibility(View.INVISIBLE);
        handler.lottieView.setVisibility(View.INVISIBLE);

        // 黑色背景
        handler.noticeView.setBackgroundColor(Color.parseColor("#000000"));

        // 1. 图片放大
        final int curH = handler.bgImage.getMeasuredHeight();
        final int fullHeight = ScreenUtils.screenHeight(handler.context) - handler.context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_50dp);
        final int bottomMargin = handler.context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_36dp);
        // Starts at the image's measured height, not at targetView's current y or animatedY.
        final ValueAnimator targetAnimator = ObjectAnimator.ofFloat(handler.targetView, "y", curH, fullHeight);
        targetAnimator.addUpdateListener(new LayoutSizeUpdateListener(handler, fullHeight, curH, bottomMargin));

        final AnimatorSet as = new AnimatorSet();
        as.setDuration(600L);
        as.play(targetAnimator);
        as.addListener(new Go2FStep1EndListener(handler));
        as.start();
    }

    /**
     * Collapses over 800 ms by sliding targetView from animatedY back to 0 while scaling the
     * image, mask and triangle by y / noticeHeight around a pivot at 90% of the screen width. With
     * noticeHeight 471 px and y 235.5, the scale is 0.5. When the slide ends, the inner container
     * is hidden and pull-to-refresh is enabled again.
     */
    private void playHideStep22() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "playHideStep2()");
        // 关掉展示完成标记
        showedComplete = false;
        // 1. 文字和lottie隐藏
        mainTitle.setVisibility(View.INVISIBLE);
        subTitle.setVisibility(View.INVISIBLE);
        lottieView.setVisibility(View.INVISIBLE);

        // 2.图片缩小
        final int curH =  noticeHeight;
        final int fullWidth = ScreenUtils.screenWidth(this.context);

        // Starting from animatedY rather than noticeHeight keeps a show interrupted mid-slide from
        // jumping back to full height before shrinking.
        final ValueAnimator targetAnimator = ObjectAnimator.ofFloat(this.targetView, "y", this.animatedY, 0);
        targetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                // Updated every frame, so an interrupted collapse leaves the current position for
                // the next animation to start from.
                animatedY = (float) animation.getAnimatedValue();

                bgImage.setPivotX(fullWidth * 0.9f);
                bgImage.setPivotY((float) animation.getAnimatedValue());
                bgImage.setScaleX((float) animation.getAnimatedValue() / curH);
                bgImage.setScaleY((float) animation.getAnimatedValue() / curH);

                bgMask.setPivotX(fullWidth * 0.9f);
                bgMask.setPivotY((float) animation.getAnimatedValue());
                bgMask.setScaleX((float) animation.getAnimatedValue() / curH);
                bgMask.setScaleY((float) animation.getAnimatedValue() / curH);

                triangle.setPivotX(fullWidth * 0.9f);
                // The triangle's vertical pivot mirrors the others, measured from the bottom of
                // the notice height.
                triangle.setPivotY(curH - (float) animation.getAnimatedValue());
                triangle.setScaleX((float) animation.getAnimatedValue() / curH);
                triangle.setScaleY((float) animation.getAnimatedValue() / curH);
            }
        });

        AnimatorSet as = new AnimatorSet();
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "playHideStep2(), onAnimationEnd()");
                // Cleared again here because the automatic and click hide paths reach this method
                // without clearing it first.
                isNoticeShowing = false;

                innerContainer.setVisibility(View.GONE);
                refreshLayout.setDailyNoticeShowed(false);
                // Re-enables the refresh that handleNotice disabled when the show began.
                refreshLayout.dispatchRefreshEnable(true);
            }
        });
        as.setDuration(ANI_DURATION_SHOW_OR_HIDE);
        as.play(targetAnimator);
        as.start();
        hideStepTwoSet = as;

    }

    /**
     * Pauses and cancels each stored stage set, then removes every pending stage message except
     * the fullscreen and click fade codes.
     */
    private void stopAnimators() {
        if (showStepOneSet != null) {
            showStepOneSet.pause();
            showStepOneSet.cancel();
        }
        if (showStepTwoSet != null) {
            showStepTwoSet.pause();
            showStepTwoSet.cancel();
        }
        if (hideStepOneSet != null) {
            hideStepOneSet.pause();
            hideStepOneSet.cancel();
        }
        if (hideStepTwoSet != null) {
            hideStepTwoSet.pause();
            hideStepTwoSet.cancel();
        }

        if (uiHandler.hasMessages(NoticeUiHandler.MSG_WHAT_CLICK_AND_HIDE_ANI_ONE)) {
            uiHandler.removeMessages(NoticeUiHandler.MSG_WHAT_CLICK_AND_HIDE_ANI_ONE);
        }
        if (uiHandler.hasMessages(NoticeUiHandler.MSG_WHAT_SHOW_ANI_ONE)) {
            uiHandler.removeMessages(NoticeUiHandler.MSG_WHAT_SHOW_ANI_ONE);
        }
        if (uiHandler.hasMessages(NoticeUiHandler.MSG_WHAT_SHOW_ANI_TWO)) {
            uiHandler.removeMessages(NoticeUiHandler.MSG_WHAT_SHOW_ANI_TWO);
        }
        if (uiHandler.hasMessages(NoticeUiHandler.MSG_WHAT_SHOW_ANI_THREE)) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "stopAnimatorImmediately(), MSG_WHAT_PLAY_SHOW_STEP_THREE");
            uiHandler.removeMessages(NoticeUiHandler.MSG_WHAT_SHOW_ANI_THREE);
        }
        if (uiHandler.hasMessages(NoticeUiHandler.MSG_WHAT_HIDE_ANI_ONE)) {
            uiHandler.removeMessages(NoticeUiHandler.MSG_WHAT_HIDE_ANI_ONE);
        }
        if (uiHandler.hasMessages(NoticeUiHandler.MSG_WHAT_HIDE_ANI_TWO)) {
            uiHandler.removeMessages(NoticeUiHandler.MSG_WHAT_HIDE_ANI_TWO);
        }
    }

    /**
     * Last y of targetView driven by the show and collapse animations; finishShowStep1 sets it to
     * noticeHeight, and playHideStep22 starts from it.
     */
    float animatedY = 0f;
    /**
     * Cancels the Lottie and all other stages and pending messages, then fades the titles and
     * Lottie out over 200 ms; this set is not stored.
     */
    static void playClickFadeOut(final NoticeHandler handler) {
        handler.lottieView.cancelAnimation();
        // 停掉展示调度器
        handler.stopAnimators();

        ObjectAnimator as11 = ObjectAnimator.ofFloat(handler.mainTitle, "alpha", 1f, 0f);
        ObjectAnimator as12 = ObjectAnimator.ofFloat(handler.subTitle, "alpha", 1f, 0f);
        ObjectAnimator as13 = ObjectAnimator.ofFloat(handler.lottieView, "alpha", 1f, 0f);
        AnimatorSet as1 = new AnimatorSet();
        as1.setDuration(ANI_DURATION);
        as1.playTogether(as11, as12, as13);
        as1.addListener(new Message31EndListener(handler));
        as1.start();
    }

    /**
     * 处理每日提醒展示
     * 1、闪屏期间不展示
     * 2、本次启动已滑动过屏幕后不展示
     * 3、本次启动已处理过则不再展示
     */
    public final void handleNotice(AriseGlobalBean globalBean) {
        // The outer container is made visible before any check, so it stays visible even when a
        // check below returns.
        container.setVisibility(View.VISIBLE);

        if (globalBean == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "handleNotice, globalBean is null.");
            return;
        }

        if (handledOnLaunch) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "\u672c\u6b21\u542f\u52a8\u5904\u7406\u8fc7Notice\u903b\u8f91\uff0c\u5f53\u524d\u4e0d\u518d\u89e6\u53d1");
            return;
        }

        if (screenMoved) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "\u672c\u6b21\u542f\u52a8\u89e6\u53d1\u8fc7\u5c4f\u5e55\u6ed1\u52a8");
            return;
        }

        // 闪屏期间不触发
        if (LazGlobal.getShowSplash()) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "\u95ea\u5c4f\u903b\u8f91\u4e0b\u4e0d\u89e6\u53d1");
            return;
        }

        final AriseNoticeBean dailyNotice = globalBean.dailyNotice;
        Objects.toString(dailyNotice);
        if (dailyNotice == null) {
            return;
        }

        NoticeMaterial m = this.store.prepareMaterial(dailyNotice);
        // The notice goes ahead only when prepared material exists and is marked as fully cached.
        if (m == null || !m.isSynced) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "Daily\u7d20\u6750\u6ca1\u6709\u4e0b\u8f7d\u5b8c\u6210");
            return;
        }

        boolean showed = false;// 触发已经展示过了
        String fDuration = dailyNotice.fatigueDuration;
        // Stored show count at or above this value blocks the notice; for example, with 3, the
        // fourth attempt is blocked, and with 0, every attempt is blocked.
        int fTime = dailyNotice.fatigueTimes;

        // 规则判断区域, 1、时间间隔判断。保存了展示的时间戳，代表展示过了
        long lastTimestamp = this.store.getDailyTimestamp();
        // If fatigueDuration is null or not a whole number, no time interval applies. The value
        // is in seconds: "86400" gives 86,400,000
        // ms, so the notice stays suppressed for a day after the last stored timestamp.
        boolean timeFatigue;
        try {
            timeFatigue = System.currentTimeMillis() - lastTimestamp < Long.parseLong(fDuration) * 1000;
        } catch (NumberFormatException e) {
            timeFatigue = false;
        }

        // 2、次数判断。
        int t = this.store.getDailyUserTimes();
        boolean userFatigue = t >= fTime;

        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "isFatigued(), isDurationShowed = " + timeFatigue + ", isShowTimeOverMore = " + userFatigue + ", saveLastTime = " + lastTimestamp + ", userShowTimes = " + t + ", fatigueDuration" + fDuration + ", fatigueTimes = " + fTime);
        showed = timeFatigue || userFatigue;

        if (showed) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "Daily\u7d20\u6750\u5728\u75b2\u52b3\u671f\u5185");
            return;
        }

        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "\u5c55\u793aDaily\u7d20\u6750");
        // When the target view is missing or already pushed down, only the material's timestamp is
        // saved; the daily timestamp, the count and handledOnLaunch are left unchanged, so a later
        // call can try again.
        if (targetView == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "showDailyNotice(), targetView is null.");
            m.lastTimestamp = System.currentTimeMillis();
            this.store.saveMaterial(m);
            return;
        }
        if (targetView.getY() > 0) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(MOD, "showDailyNotice(), targetView.getY() = " + targetView.getY());
            m.lastTimestamp = System.currentTimeMillis();
            this.store.saveMaterial(m);
            return;
        }

        // Both flags are set before the view is built, so a repeated call or a screen move during
        // the build sees the show as started.
        handledOnLaunch = true;
        isNoticeShowing = true;

        MrvPopupManager.getInstance().disablePointsEntry();

        contentId = m.contentId;
        noticeTitle = dailyNotice.noticeTitle;
        noticeSubTitle = dailyNotice.noticeSubTitle;
        adTagText = AriseJsonUtils.getStringByPath(dailyNotice.contentExDTO, "adData", "style", "tagText");
        AriseJsonUtils.getStringByPath(dailyNotice.contentExDTO, "adData", "style", "tagUrl");
        trackingParam = AriseJsonUtils.getJSONObjectByPath(dailyNotice.contentExDTO, "adData", "trackingParam");

        // The show is counted as soon as it starts, so a notice cut short by a move or click still
        // counts toward the window and the count.
        this.store.setDailyTimestamp(System.currentTimeMillis());
        this.store.setDailyUserTimes(this.store.getDailyUserTimes() + 1);// 展示后存储展示数据

        com.alibaba.fastjson.JSONObject userTrack = dailyNotice.userTrack;
        if (userTrack != null && userTrack.containsKey("spmc")) {
            spmc = userTrack.getString("spmc");
        }
        final HashMap<String, String> exposureKv = new HashMap<>();
        // Copies the map while it is still empty; this map carries the spm with ".title" appended,
        // while exposureKv carries the plain spm. For spmc "x", they get "a2a4p.homepage.x.title"
        // and "a2a4p.homepage.x".
        final HashMap<String, String> exposureBySpm = new HashMap<>(exposureKv);
        // The spm and tracking parameters are added only when spmc is non-empty; otherwise both
        // events go out without them.
        if (!TextUtils.isEmpty(spmc)) {
            spm = "a2a4p.homepage." + spmc;
            exposureBySpm.put("spm", spm + ".title");
            exposureKv.put("spm", spm);
            if (trackingParam != null && !trackingParam.isEmpty()) {
                Map<String, Object> paramMap = trackingParam.getInnerMap();
                Map<String, String> trackingMap;
                if (paramMap != null && !paramMap.isEmpty()) {
                    HashMap<String, String> tmp = new HashMap<>();
                    for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                        // Tracking values are stored as their string forms.
                        tmp.put(entry.getKey(), entry.getValue().toString());
                    }
                    trackingMap = tmp;
                } else {
                    trackingMap = Collections.emptyMap();
                }
                exposureBySpm.putAll(trackingMap);
                exposureKv.putAll(trackingMap);
            }
        }
        // 使用contentID上报
        exposureKv.put("contentID", contentId);
        noticeType = "DailyNotice";
        HomepageTracker.sendExposureWithPage("page_home", "DailyNotice", exposureKv);
        HomepageTracker.sendExposureWithPage("page_home", "DailyNotice", exposureBySpm);

        // ---------------------- 开始铺UI ----------------------
        ViewGroup.LayoutParams params1 = innerContainer.getLayoutParams();
        // Fixes the inner container's height to the notice height so the overlay matches the slide
        // distance.
        params1.height = noticeHeight;
        innerContainer.setLayoutParams(params1);

        innerContainer.setVisibility(View.VISIBLE);

        // 视频支持
        if ("video".equals(m.contentType)) {
            HPVideoItem video = new HPVideoItem();
            video.videoId = m.localVideoPath;
            video.coverImageUrl = TextUtils.isEmpty(m.localImgPath) ? SchemeInfo.d(R.drawable.arise_hp_full_place_holder) : m.localImgPath;

            if (LazChameleonMonitor.isSwitchOn("mrvandroid_avsdk_dynamic")) {

                videoPlayer = new HPVideoPlayerDelegate(context);
                videoPlayer.setLooping(false);
                videoPlayer.setMute();
                videoPlayer.setVideoParams(video.buildVideoParams());
                videoPlayer.attachVideoView(innerContainer);
            }
        }

        FrameLayout.LayoutParams params;
        // Inflated without a parent; layout params that center it are given when it is added to
        // the inner container.
        View layoutView = LayoutInflater.from(this.context).inflate(R.layout.arise_notice_daily_text, null);
        noticeView = layoutView;// 外层包装

        bgImage = layoutView.findViewById(R.id.im_hp_daily_notice_bg);
        bgMask = layoutView.findViewById(R.id.v_hp_daily_notice_bg_mask);
        lottieView = layoutView.findViewById(R.id.v_hp_daily_notice_lottie);
        lottieView.setAnimation("hp_homepage_daily_notice_lottie.json");
        mainTitle = layoutView.findViewById(R.id.tv_hp_daily_notice_main_title);
        subTitle = layoutView.findViewById(R.id.tv_hp_daily_notice_sub_title);
        triangle = layoutView.findViewById(R.id.v_hp_daily_notice_triangle);
        adContainer = layoutView.findViewById(R.id.notice_ad_container);
        adText = layoutView.findViewById(R.id.notice_text_ad);
        adImage = layoutView.findViewById(R.id.notice_imageview_ad);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        innerContainer.addView(layoutView, params);

        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImage.setImageUrl(m.localImgPath);

        // 背景图宽度设为屏幕宽度
        ViewGroup.LayoutParams imagePrams = bgImage.getLayoutParams();
        int screenWidth = ScreenUtils.screenWidth(this.context);
        // The background image spans the full screen width so the collapse pivot at 90% of that
        // width lines up with it.
        imagePrams.width = screenWidth;
        bgImage.setLayoutParams(imagePrams);


        // Empty titles keep the layout's default text.
        if (!TextUtils.isEmpty(noticeTitle)) {
            mainTitle.setText(noticeTitle);
        }
        if (!TextUtils.isEmpty(noticeSubTitle)) {
            subTitle.setText(noticeSubTitle);
        }

        // Kept hidden until stage two makes them visible and fades them in.
        this.lottieView.setVisibility(View.INVISIBLE);
        this.mainTitle.setVisibility(View.INVISIBLE);
        this.subTitle.setVisibility(View.INVISIBLE);

        // The ad tag and its icon appear only when the material carries tag text.
        if (!TextUtils.isEmpty(adTagText)) {
            adContainer.setVisibility(View.VISIBLE);

            adText.setText(adTagText);
            adImage.setImageUrl("https://static.cdn.example/media/ad_tag_icon-37-37.png");
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // Marks the notice as shown and turns off pull-to-refresh until the collapse ends.
        refreshLayout.setDailyNoticeShowed(true);
        refreshLayout.dispatchRefreshEnable(false);

        // Starts the show chain on the main looper.
        uiHandler.sendEmptyMessage(NoticeUiHandler.MSG_WHAT_SHOW_ANI_ONE);

        // Saves the material with the time it reached a show.
        m.lastTimestamp = System.currentTimeMillis();
        this.store.saveMaterial(m);

    }

    NoticeListener listener;

    public interface NoticeListener {

        void onEvent(String type, String task);
    }

    // ************************** end 流程调用区域 **************************

}
