/*
 * A ViewSwitcher that shows a label, either a badge image or a subtitle pill, next to a countdown
 * timer, and steps through its children on a repeating timer while the label's time window is
 * active. bindLabel stores the JSON, rebuilds the children and starts the countdown. Starting the
 * countdown also sets timeLimitValid, and that flag, label content and a positive scrollInterval
 * together allow switching. Attach, category tab, fragment and main lifecycle events either post a
 * delayed switcher start and resume the countdown, or cancel the pending start, stop the switcher
 * and pause the countdown.
 */
package com.zalnotra.android.homepage.dinamic3.nativeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.anrcanary.base.barrier.BarrierLogger;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.homepage.event.CatTabEnterLeaveEvent;
import com.zalnotra.android.homepage.event.EventCenter;
import com.zalnotra.android.homepage.event.FragmentEnterLeaveEvent;
import com.zalnotra.android.homepage.event.HPMainLifecycleEvent;
import com.zalnotra.android.homepage.utils.ImageUtils;
import com.zalnotra.android.homepage.utils.LazDataPools;
import com.zalnotra.android.homepage.utils.LazHPDimenUtils;
import com.zalnotra.android.homepage.utils.SafeParser;
import com.zalnotra.android.homepage.widget.carouselv2.HandlerTimerV2;
import com.zalnotra.android.homepage.widget.timerview.HPTimerView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.ViewPool;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class HomeLabelSwitcherView extends ViewSwitcher implements View.OnAttachStateChangeListener {
    /**
     * Last label JSON passed to bindLabel. It is read for content, colors, scroll interval and the
     * timestamps used by getTimeLimit.
     */
    private JSONObject labelData;
    /**
     * Countdown child taken from ViewPool in buildContentViews. onDestroy sets it to null, and
     * countdown starts are then skipped until the next bind rebuilds it.
     */
    private HPTimerView timerView;
    private HandlerTimerV2 switcherTimer;
    /**
     * Milliseconds between switches. bindLabel stores 0 for anything below 1000, and 0 disables
     * switching.
     */
    private int scrollInterval;
    /**
     * Set by startTimer. It is true only when getTimeLimit returned a remaining time rather than
     * the Long.MIN_VALUE sentinel.
     */
    private boolean timeLimitValid;
    private boolean timerRunning;
    private boolean switcherRunning;
    /**
     * Whether the countdown was running when pauseTimer last ran. The resume paths restart the
     * countdown only when this is true.
     */
    private boolean resumeTimer;
    /**
     * Loaded on the first switcher start and reused afterwards.
     */
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * Kept as a field so removeCallbacks and hasCallbacks match the same instance that
     * postStartSwitcher posts.
     */
    private final Runnable startSwitcherRunnable = new Runnable() { // from class: com.zalnotra.android.homepage.dinamic3.nativeview.HomeLabelSwitcherView.1
        @Override // java.lang.Runnable
        public final void run() {
            HomeLabelSwitcherView.startSwitcherTimer(HomeLabelSwitcherView.this);
        }
    };
    /**
     * Passed to each new HandlerTimerV2, so every tick advances to the next child.
     */
    private final Runnable showNextRunnable = new Runnable() { // from class: com.zalnotra.android.homepage.dinamic3.nativeview.HomeLabelSwitcherView.2
        @Override // java.lang.Runnable
        public final void run() {
            HomeLabelSwitcherView.this.showNext();
        }
    };

    /**
     * Any existing switcher timer is stopped before a new one is made, so several queued starts
     * still end with a single running timer.
     */
    static void startSwitcherTimer(HomeLabelSwitcherView homeLabelSwitcherView) {
        HandlerTimerV2 handlerTimerV2 = homeLabelSwitcherView.switcherTimer;
        if (handlerTimerV2 != null) {
            handlerTimerV2.stop();
        }
        AppLogger.logDebug("HpLabelSubView", "stop switcher timer");
        String logMessage = "startSwitcherTimer no switcher timer";
        // Switching needs a valid time window, label content and an interval of at least 1000 ms.
        // Otherwise the animations are cleared and the label child at index 0 is shown without
        // animating.
        if (homeLabelSwitcherView.timeLimitValid && homeLabelSwitcherView.hasLabelContent() && homeLabelSwitcherView.scrollInterval > 0) {
            if (homeLabelSwitcherView.inAnimation == null || homeLabelSwitcherView.outAnimation == null) {
                homeLabelSwitcherView.inAnimation = AnimationUtils.loadAnimation(homeLabelSwitcherView.getContext(), R.anim.homepage_switcher_in);
                homeLabelSwitcherView.outAnimation = AnimationUtils.loadAnimation(homeLabelSwitcherView.getContext(), R.anim.homepage_switcher_out);
            }
            homeLabelSwitcherView.setInAnimation(homeLabelSwitcherView.inAnimation);
            homeLabelSwitcherView.setOutAnimation(homeLabelSwitcherView.outAnimation);
            long interval = homeLabelSwitcherView.scrollInterval;
            Runnable runnable = homeLabelSwitcherView.showNextRunnable;
            HandlerTimerV2 newTimer = new HandlerTimerV2(runnable, interval);
            homeLabelSwitcherView.switcherTimer = newTimer;
            newTimer.start();
            homeLabelSwitcherView.switcherRunning = true;
            logMessage = "startSwitcherTimer start switcher timer done";
        } else {
            homeLabelSwitcherView.setInAnimation(null);
            homeLabelSwitcherView.setOutAnimation(null);
            if (homeLabelSwitcherView.hasLabelContent()) {
                homeLabelSwitcherView.setDisplayedChild(0);
            }
        }
        AppLogger.logDebug("HpLabelSubView", logMessage);
    }

    /**
     * Returns the milliseconds left until endTS. It returns Long.MIN_VALUE when there is no data,
     * when any timestamp is empty, when the corrected server time falls outside startTS to endTS,
     * or when an exception is caught before a result is set.
     */
    private long getTimeLimit() {
        JSONObject data = this.labelData;
        long timeLimit = Long.MIN_VALUE;
        if (data == null) {
            return Long.MIN_VALUE;
        }
        long reqClientTime = SafeParser.parseLong(data.getString("reqClientTimeSeconds"), 0L);
        // Corrects the server time by the milliseconds since the request. For example,
        // reqClientTimeSeconds 1000 with the clock at 1,005,000 ms gives an elapsed time of 5000.
        // Without a positive request time, no correction is made.
        long elapsed = reqClientTime > 0 ? System.currentTimeMillis() - reqClientTime * 1000L : 0L;
        try {
            String serverTs = data.getString("serverTS");
            String endTs = data.getString("endTS");
            String startTs = data.getString("startTS");
            if (!TextUtils.isEmpty(serverTs) && !TextUtils.isEmpty(endTs) && !TextUtils.isEmpty(startTs)) {
                long startTime = SafeParser.parseLong(startTs, 0L);
                long endTime = SafeParser.parseLong(endTs, 0L);
                long serverTime = SafeParser.parseLong(serverTs, 0L) + elapsed;
                if (startTime > serverTime || serverTime > endTime) {
                    return Long.MIN_VALUE;
                }
                // Example: serverTS 2000 plus 5000 elapsed gives 7000. With startTS 1000 and endTS
                // 12000 this lies inside the window, so 5000 is returned.
                timeLimit = endTime - serverTime;
            }
        } catch (Throwable th) {
            LoginJsUtils.logThrowable(th, UtTrackHelper.startBuilder("get time limit error: "), "HpLabelSubView");
        }
        return timeLimit;
    }

    /**
     * Null input is ignored and the previous label stays bound.
     */
    public final void bindLabel(JSONObject labelData) {
        boolean canSwitch = false;
        if (labelData == null) {
            return;
        }
        this.labelData = labelData;
        try {
            String intervalText = labelData.getString("scrollInterval");
            int interval = 0;
            int parseInt = SafeParser.parseInt(intervalText, 0);
            // Unparsable and sub-second values become 0. For example, "800" gives 0 and so no
            // switching, while "3000" gives 3000 ms.
            if (parseInt >= 1000) {
                interval = parseInt;
            }
            this.scrollInterval = interval;
            // startTimer returns early while a countdown runs, so the countdown is stopped here to
            // let the new data restart it.
            if (this.timerView != null && this.timerRunning) {
                this.timerView.stopCountdown();
                this.timerRunning = false;
            }
            buildContentViews();
            // startTimer refreshes timeLimitValid, which the check below reads.
            if (this.timerView != null) {
                startTimer();
            }
            if (this.timeLimitValid && hasLabelContent() && this.scrollInterval > 0) {
                canSwitch = true;
            }
            // hasCallbacks exists only from API 29, so older devices skip this step. The start is
            // posted only when a switcher timer was created earlier, switching is allowed, the
            // switcher is not running and no start is already pending. First starts come from
            // attach and resume events.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.switcherTimer != null && canSwitch && !this.switcherRunning && getHandler() != null && !getHandler().hasCallbacks(this.startSwitcherRunnable)) {
                AppLogger.logDebug("HpLabelSubView", "going to start switcher timer when bind label");
                postStartSwitcher();
            }
        } catch (Throwable th) {
            LoginJsUtils.logThrowable(th, UtTrackHelper.startBuilder("bind label sub view error: "), "HpLabelSubView");
        }
    }

    /**
     * Entering the category tab stops switching and pauses the countdown. Leaving it posts a
     * switcher start and restarts the countdown only if it was running at the pause.
     */
    public void onEvent(CatTabEnterLeaveEvent catTabEnterLeaveEvent) {
        BarrierLogger.appendAndLog(UtTrackHelper.startBuilder("onEvent categoryTab enter:"), catTabEnterLeaveEvent.enter, "HpLabelSubView");
        if (!catTabEnterLeaveEvent.enter) {
            postStartSwitcher();
            if (this.resumeTimer && this.timerView != null && this.labelData != null) {
                startTimer();
                return;
            }
            return;
        }
        // The pending start is cancelled first; otherwise it would create a new timer after this
        // stop.
        removeCallbacks(this.startSwitcherRunnable);
        HandlerTimerV2 handlerTimerV2 = this.switcherTimer;
        if (handlerTimerV2 != null) {
            handlerTimerV2.stop();
        }
        AppLogger.logDebug("HpLabelSubView", "stop switcher timer");
        this.switcherRunning = false;
        pauseTimer();
    }

    /**
     * Registers for EventCenter events, then starts switching and the countdown. Unlike the event
     * paths, this restarts the countdown regardless of resumeTimer. Errors inside the try are
     * logged, not rethrown.
     */
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        EventCenter.getInstance().register(this);
        AppLogger.logDebug("HpLabelSubView", "view attached");
        try {
            postStartSwitcher();
            if (this.timerView != null && this.labelData != null) {
                startTimer();
            }
        } catch (Throwable th) {
            AppLogger.logInfo("HpLabelSubView", UtTrackHelper.startBuilder("bad error start switcher or timer fail: ").append(th.getMessage()).toString());
        }
    }

    /**
     * Unregisters from EventCenter and stops the switcher and the countdown without changing
     * resumeTimer. A later attach restarts the countdown on its own.
     */
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        EventCenter.getInstance().unregister(this);
        AppLogger.logDebug("HpLabelSubView", "view detached");
        removeCallbacks(this.startSwitcherRunnable);
        HandlerTimerV2 handlerTimerV2 = this.switcherTimer;
        if (handlerTimerV2 != null) {
            handlerTimerV2.stop();
        }
        AppLogger.logDebug("HpLabelSubView", "stop switcher timer");
        this.switcherRunning = false;
        HPTimerView hPTimerView = this.timerView;
        if (hPTimerView != null && this.timerRunning) {
            hPTimerView.stopCountdown();
            this.timerRunning = false;
            AppLogger.logInfo("HpLabelSubView", "stop timer when view detach");
        }
    }

    /**
     * Entering restarts switching only while both LazDataPools home flags hold, and entering
     * elsewhere does nothing. Leaving stops switching and pauses the countdown.
     */
    public void onEvent(FragmentEnterLeaveEvent fragmentEnterLeaveEvent) {
        BarrierLogger.appendAndLog(UtTrackHelper.startBuilder("onEvent fragment enter:").append(fragmentEnterLeaveEvent.enter).append(" inHome:"), isInHomeMainTab(), "HpLabelSubView");
        if (fragmentEnterLeaveEvent.enter) {
            if (isInHomeMainTab()) {
                postStartSwitcher();
                if (this.resumeTimer && this.timerView != null && this.labelData != null) {
                    startTimer();
                    return;
                }
                return;
            }
            return;
        }
        removeCallbacks(this.startSwitcherRunnable);
        HandlerTimerV2 handlerTimerV2 = this.switcherTimer;
        if (handlerTimerV2 != null) {
            handlerTimerV2.stop();
        }
        AppLogger.logDebug("HpLabelSubView", "stop switcher timer");
        this.switcherRunning = false;
        pauseTimer();
    }

    /**
     * onResume and onPause behave like fragment enter and leave. onDestroy stops the countdown and
     * drops timerView. Null events, empty names and other names are ignored.
     */
    public void onEvent(HPMainLifecycleEvent hPMainLifecycleEvent) {
        if (hPMainLifecycleEvent != null && !TextUtils.isEmpty(hPMainLifecycleEvent.lifecycleName)) {
            BarrierLogger.appendAndLog(UtTrackHelper.startBuilder("onEvent lifecycle:").append(hPMainLifecycleEvent.lifecycleName).append(" inHome:"), isInHomeMainTab(), "HpLabelSubView");
            if ("onResume".equals(hPMainLifecycleEvent.lifecycleName)) {
                if (isInHomeMainTab()) {
                    postStartSwitcher();
                    if (this.resumeTimer && this.timerView != null && this.labelData != null) {
                        startTimer();
                        return;
                    }
                    return;
                }
                return;
            }
            if ("onPause".equals(hPMainLifecycleEvent.lifecycleName)) {
                removeCallbacks(this.startSwitcherRunnable);
                HandlerTimerV2 handlerTimerV2 = this.switcherTimer;
                if (handlerTimerV2 != null) {
                    handlerTimerV2.stop();
                }
                AppLogger.logDebug("HpLabelSubView", "stop switcher timer");
                this.switcherRunning = false;
                pauseTimer();
                return;
            }
            if ("onDestroy".equals(hPMainLifecycleEvent.lifecycleName) && this.timerView != null) {
                HPTimerView hPTimerView = this.timerView;
                hPTimerView.stopCountdown();
                this.timerRunning = false;
                this.timerView = null;
                AppLogger.logInfo("HpLabelSubView", "stop timer when destroy");
            }
        }
    }

    /**
     * The view listens to its own attach and detach, so EventCenter registration follows whether
     * it is in a window.
     */
    public HomeLabelSwitcherView(Context context) {
        super(context);
        addOnAttachStateChangeListener(this);
    }

    /**
     * The label is added first, at index 0, and the timer last. With no label content, the timer
     * is the only child.
     */
    private void buildContentViews() {
        if (this.labelData == null) {
            return;
        }
        // With no label content and a timer already first, the existing children are kept and no
        // new timer is obtained.
        if (!hasLabelContent() && (getChildAt(0) instanceof HPTimerView)) {
            return;
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(LazHPDimenUtils.adaptNINEDpToPx(getContext()));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        String badgeImgUrl = this.labelData.getString("badgeImgUrl");
        String subtitleText = this.labelData.getString("subtitleText");
        // A badge image takes precedence over subtitle text, so at most one label child is added.
        if (!TextUtils.isEmpty(badgeImgUrl)) {
            TUrlImageView tUrlImageView = new TUrlImageView(getContext());
            addView(tUrlImageView, layoutParams);
            ImageUtils.adapterBitmapToWidget(tUrlImageView, badgeImgUrl, LazHPDimenUtils.adaptFifteenDpToPx(getContext()) + LazHPDimenUtils.adaptTwoDpToPx(getContext()), 0);
        } else if (!TextUtils.isEmpty(subtitleText)) {
            FontTextView fontTextView = new FontTextView(getContext());
            fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LazHPDimenUtils.adaptTwelveDpToPx(getContext()));
            fontTextView.setText(subtitleText);
            fontTextView.setGravity(Gravity.CENTER);
            fontTextView.setMaxLines(1);
            fontTextView.setEllipsize(TextUtils.TruncateAt.END);
            int adaptSixDpToPx = LazHPDimenUtils.adaptSixDpToPx(getContext());
            fontTextView.setPadding(adaptSixDpToPx, 0, adaptSixDpToPx, 0);
            // The text color falls back to -1, which is opaque white.
            fontTextView.setTextColor(SafeParser.parseColor(this.labelData.getString("subtitleTextColor"), -1));
            String bgStartColor = this.labelData.getString("subtitleBgStartColor");
            String bgEndColor = this.labelData.getString("subtitleBgEndColor");
            String bgColor = this.labelData.getString("subtitleBgColor");
            boolean isEmpty = TextUtils.isEmpty(bgStartColor);
            Integer startColor = null;
            Integer endColor = null;
            // When both gradient ends are set, each is parsed with a resource color as fallback.
            // Otherwise a single subtitleBgColor fills both ends, and with neither set startColor
            // stays null.
            if (!isEmpty && !TextUtils.isEmpty(bgEndColor)) {
                startColor = Integer.valueOf(SafeParser.parseColor(bgStartColor, ContextCompat.getColor(getContext(), R.color.laz_common_FF5F8D)));
                endColor = Integer.valueOf(SafeParser.parseColor(bgEndColor, ContextCompat.getColor(getContext(), R.color.laz_common_F32879)));
            } else {
                if (!TextUtils.isEmpty(bgColor)) {
                    startColor = Integer.valueOf(SafeParser.parseColor(bgColor, 0));
                }
                endColor = startColor;
            }
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(LazHPDimenUtils.adaptThreeDpToPx(getContext()));
            // Equal ends give a solid fill. Different ends, or no color at all (replaced by the
            // two resource colors), give a bottom-left to top-right gradient. For example, setting
            // only subtitleBgColor gives a solid fill, and setting nothing gives the resource
            // gradient.
            if (startColor == null || !startColor.equals(endColor)) {
                if (startColor == null) {
                    startColor = Integer.valueOf(ContextCompat.getColor(getContext(), R.color.laz_common_FF5F8D));
                    endColor = Integer.valueOf(ContextCompat.getColor(getContext(), R.color.laz_common_F32879));
                }
                gradientDrawable.setColors(new int[]{startColor.intValue(), endColor.intValue()});
                gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
            } else {
                gradientDrawable.setColor(startColor.intValue());
            }
            fontTextView.setBackground(gradientDrawable);
            addView(fontTextView, layoutParams);
        }
        String colonColor = this.labelData.getString("colonColor");
        // The timer is inflated from ViewPool without attaching to this view, then added as the
        // last child. Its colon color falls back to -1, which is white.
        HPTimerView hPTimerView = (HPTimerView) ViewPool.getInstance().obtainView(getContext(), R.layout.laz_hp_dx_label_timer, this, false);
        this.timerView = hPTimerView;
        hPTimerView.setDividerColonColor(SafeParser.parseColor(colonColor, -1));
        addView(this.timerView);
    }

    /**
     * Does nothing while a countdown runs, and callers check timerView for null first. An invalid
     * window starts the countdown with -1 and true and clears timeLimitValid. A valid one is
     * clamped to at least 0.
     */
    private void startTimer() {
        if (this.timerRunning) {
            return;
        }
        long timeLimit = getTimeLimit();
        if (timeLimit == Long.MIN_VALUE) {
            this.timeLimitValid = false;
            this.timerView.startCountdown(-1L, true);
        } else {
            this.timeLimitValid = true;
            HPTimerView hPTimerView = this.timerView;
            hPTimerView.startCountdown(timeLimit > 0 ? timeLimit : 0, false);
        }
        this.timerRunning = true;
        AppLogger.logInfo("HpLabelSubView", "start timer: " + timeLimit);
    }

    private static boolean isInHomeMainTab() {
        return LazDataPools.getInstance().isHomeEngagement() && LazDataPools.getInstance().isHomeInMainTab();
    }

    /**
     * Stores whether the countdown was running before stopping it. The resume paths read this
     * value.
     */
    private void pauseTimer() {
        boolean wasRunning = this.timerRunning;
        this.resumeTimer = wasRunning;
        HPTimerView hPTimerView = this.timerView;
        if (hPTimerView != null && wasRunning) {
            hPTimerView.stopCountdown();
            this.timerRunning = false;
            AppLogger.logInfo("HpLabelSubView", "stop timer when pause");
        }
    }

    /**
     * True when data exists and either badgeImgUrl or subtitleText is non-empty.
     */
    private boolean hasLabelContent() {
        JSONObject data = this.labelData;
        return (data == null || (TextUtils.isEmpty(data.getString("badgeImgUrl")) && TextUtils.isEmpty(data.getString("subtitleText")))) ? false : true;
    }

    // Delay before the switcher starts, derived from the scroll interval.
    private int getDelayTime() {
        // Examples: an interval of 0 gives 1700 ms, 1000 gives 700, 1500 gives 200, and 1700 or
        // more gives 0. Longer intervals therefore start sooner.
        int diff = this.scrollInterval - 1200;
        if (diff > 500) {
            return 0;
        }
        if (diff >= 0) {
            return 500 - diff;
        }
        return Math.abs(diff) + 500;
    }

    /**
     * Each call queues another start, and startSwitcherTimer stops any earlier timer, so repeated
     * calls end with one timer.
     */
    private void postStartSwitcher() {
        postDelayed(this.startSwitcherRunnable, getDelayTime());
    }
}
