/*
 * Shows a countdown as two-digit hours, minutes and seconds in three text views styled from XML
 * attributes. startCountdown discards any earlier timer and worker thread, starts a HandlerThread
 * with a Handler that calls back into handleMessage, shows the starting value and starts a
 * CountdownTickTimer. Each tick, and the finish with 0, is sent as a message to the worker thread,
 * where handleMessage formats the milliseconds and posts the shared TextUpdater through HPUIThread
 * to set the text. The worker thread runs until stopCountdown or the next startCountdown quits it.
 */
package com.zalnotra.android.homepage.widget.timerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.b_2;
import com.zalnotra.android.homepage.utils.BaseUtils;
import com.zalnotra.android.homepage.utils.HPUIThread;
import com.zalnotra.android.homepage.utils.LazHPDimenUtils;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.utils.FontHelper;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.concurrent.TimeUnit;

public class HPTimerView extends FrameLayout implements CountdownTickTimer.TickListener, Handler.Callback {
    private static final String logTag = BaseUtils.getPrefixTag("HPTimerView");
    @Nullable
    private CountdownTickTimer countDownTimer;
    @Nullable
    private HandlerThread handlerThread;
    @Nullable
    private Handler handler;
    private FontTextView minutesView;
    private FontTextView secondsView;
    private FontTextView hoursView;
    private FontTextView colon1View;
    private FontTextView colon2View;
    private FontTextView titleView;
    private FontTextView contentView;
    private LinearLayout infoContainer;
    /**
     * Tick period handed to each new CountdownTickTimer; set only from the timerInterval
     * attribute, 1000 by default.
     */
    private long intervalMillis = 1000;
    /**
     * Null or empty shows whole seconds as two digits; otherwise the pattern gets a float of the
     * seconds within the current minute, so it needs a floating conversion such as %.1f, as an
     * integer %d would make String.format throw.
     */
    private String secondsFormat;
    /**
     * One instance is reused: update writes its fields on the worker thread and run reads them on
     * the UI thread, so a run still pending when the next message arrives shows the newer values.
     */
    private final TextUpdater textUpdater = new TextUpdater();

    public HPTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.laz_homepage_timer_view_new, this);
        titleView = (FontTextView) findViewById(R.id.timer_title);
        contentView = (FontTextView) findViewById(R.id.timer_content);
        infoContainer = (LinearLayout) findViewById(R.id.timer_info_container);
        hoursView = (FontTextView) findViewById(R.id.timer_hours);
        minutesView = (FontTextView) findViewById(R.id.timer_minutes);
        secondsView = (FontTextView) findViewById(R.id.timer_seconds);
        colon1View = (FontTextView) findViewById(R.id.timer_separator_colon1);
        colon2View = (FontTextView) findViewById(R.id.timer_separator_colon2);

        // Defaults used when attrs is null; they match the fallbacks read from the TypedArray
        // below.
        float numberBgRoundRadius = ScreenUtils.dp2px(context,2);
        int numberBgColor = Color.BLACK;
        // 0 means no container background; it is checked before one is applied.
        int infoContainerBgColor = 0;
        int numberColor = Color.WHITE;
        // -1 keeps the layout's text size; only a positive size is applied.
        float numberSize = -1f;
        boolean colonVisible = false;
        // Non-positive values fall back to adaptFourDpToPx when the margin is computed.
        float colonMarginPx = -1f;
        float colonTopMarginPx = 0;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HPTimerView);
            numberBgRoundRadius = a.getDimension(R.styleable.HPTimerView_timerCornerRadius, ScreenUtils.dp2px(context,2));
            numberBgColor = a.getColor(R.styleable.HPTimerView_timerBgColor, Color.BLACK);
            infoContainerBgColor = a.getColor(R.styleable.HPTimerView_timerContainerBgColor, 0);
            numberColor = a.getColor(R.styleable.HPTimerView_timerNumberColor, Color.WHITE);
            numberSize = a.getDimension(R.styleable.HPTimerView_timerNumberSize, -1f);
            colonVisible = a.getBoolean(R.styleable.HPTimerView_timerShowColon, false);
            colonMarginPx = a.getDimension(R.styleable.HPTimerView_timerSeparatorMargin, -1f);
            colonTopMarginPx = a.getDimension(R.styleable.HPTimerView_timerColonTopMargin, 0f);
            intervalMillis = a.getInt(R.styleable.HPTimerView_timerInterval, 1000);
            // -1 keeps the typeface from the layout.
            int numberFontType = a.getInt(R.styleable.HPTimerView_timerNumberFont, -1);
            if(numberFontType != -1){
                hoursView.setTypeface(FontHelper.getCurrentTypeface(getContext(), numberFontType));
                minutesView.setTypeface(FontHelper.getCurrentTypeface(getContext(), numberFontType));
                secondsView.setTypeface(FontHelper.getCurrentTypeface(getContext(), numberFontType));
            }
            a.recycle();
        }
        applyRoundBackground(numberBgRoundRadius, numberBgColor, hoursView);
        applyRoundBackground(numberBgRoundRadius, numberBgColor, minutesView);
        applyRoundBackground(numberBgRoundRadius, numberBgColor, secondsView);
        if (infoContainerBgColor != 0) {
            applyRoundBackground(numberBgRoundRadius, infoContainerBgColor, infoContainer);
        }
        // Color.WHITE is -1 as an int, so the white default leaves the layout's text color; only
        // other colors are applied.
        if (numberColor != -1) {
            hoursView.setTextColor(numberColor);
            minutesView.setTextColor(numberColor);
            secondsView.setTextColor(numberColor);
        }
        if (numberSize > 0) {
            hoursView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
            minutesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
            secondsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
        }

        // Visibility must be set before resetTimeView, which branches on colon1View's visibility.
        colon1View.setVisibility(colonVisible ? View.VISIBLE : View.GONE);
        colon2View.setVisibility(colonVisible ? View.VISIBLE : View.GONE);

        int colonMargin = colonMarginPx > 0 ? (int) colonMarginPx : LazHPDimenUtils.adaptFourDpToPx(context);
        int colonTopMargin = (int) colonTopMarginPx;
        resetTimeView(colonMargin,  colonTopMargin);

    }

    public final void startCountdown(long remainTime , boolean hideInfoContainer) {
        if (!TextUtils.isEmpty("")) {
            titleView.setVisibility(VISIBLE);
            titleView.setText("");
        }else {
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty("")) {
            contentView.setVisibility(VISIBLE);
            contentView.setText("");
        }else {
            contentView.setVisibility(GONE);
        }
        infoContainer.setVisibility(hideInfoContainer ? GONE : VISIBLE);

        // A negative time only cancels the running timer; the worker thread and the text shown are
        // left as they are. Zero or more restarts from scratch.
        if (remainTime < 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } else {
            // The old thread is quit and its pending messages dropped before new ones are made, so
            // values from the old timer cannot overwrite the new display.
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(logTag, "timer view detach remove all callback");

            handlerThread = new HandlerThread("TVHandlerThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);

            // Shows the starting value at once instead of after the first interval; it must follow
            // the handler creation because setStyledString does nothing while handler is null.
            setStyledString(remainTime);
            countDownTimer = new CountdownTickTimer(remainTime, intervalMillis, this);
            countDownTimer.start();
        }
    }

    /**
     * Same teardown as the restart path in startCountdown; any later setStyledString call finds
     * handler null and does nothing.
     */
    public final void stopCountdown() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(logTag, "timer destroy remove all callback");
    }

    /**
     * Layout params are cast to LinearLayout.LayoutParams, so these views must sit inside
     * LinearLayouts in the inflated layout. With colons shown, each colon is colonMargin wide and
     * supplies the spacing; without them, minutes and seconds get that margin at their start
     * instead. The container gets the start margin in both cases.
     */
    private void resetTimeView(int colonMargin, int colonTopMargin) {
        if (infoContainer != null) {
            if (colon1View.getVisibility() == VISIBLE) {
                LinearLayout.LayoutParams infoContainerParams = ((LinearLayout.LayoutParams) infoContainer.getLayoutParams());
                infoContainerParams.setMarginStart(colonMargin);
                infoContainer.setLayoutParams(infoContainerParams);
                // The top margin is applied only for a configured non-zero value and an
                // environment language tag of exactly "th".
                boolean needSetMargin = colonTopMargin != 0 && "th".equals(I18NMgt.getInstance(getContext()).getENVLanguage()
                    .getTag());
                LinearLayout.LayoutParams colon1Params = ((LinearLayout.LayoutParams) colon1View.getLayoutParams());
                colon1Params.width = colonMargin;
                if (needSetMargin) {
                  colon1Params.topMargin = colonTopMargin;
                }
                colon1View.setLayoutParams(colon1Params);
                LinearLayout.LayoutParams colon2Params = ((LinearLayout.LayoutParams) colon2View.getLayoutParams());
                colon2Params.width = colonMargin;
                if (needSetMargin) {
                  colon2Params.topMargin = colonTopMargin;
                }
                colon2View.setLayoutParams(colon2Params);
            }else {
                LinearLayout.LayoutParams infoContainerParams = ((LinearLayout.LayoutParams) infoContainer.getLayoutParams());
                infoContainerParams.setMarginStart(colonMargin);
                infoContainer.setLayoutParams(infoContainerParams);
                LinearLayout.LayoutParams minutesParams = ((LinearLayout.LayoutParams) minutesView.getLayoutParams());
                minutesParams.setMarginStart(colonMargin);
                minutesView.setLayoutParams(minutesParams);
                LinearLayout.LayoutParams secondsParams = ((LinearLayout.LayoutParams) secondsView.getLayoutParams());
                secondsParams.setMarginStart(colonMargin);
                secondsView.setLayoutParams(secondsParams);
            }
        }
    }

    /**
     * A new drawable per view, so changing one view's background does not affect the others.
     */
    private static void applyRoundBackground(float numberBgRoundRadius, int numberBgColor, View view) {
        GradientDrawable hoursTvBg = new GradientDrawable();
        hoursTvBg.setCornerRadius(numberBgRoundRadius);
        hoursTvBg.setColor(numberBgColor);
        view.setBackground(hoursTvBg);
    }

    /**
     * The remaining time is boxed into msg.obj as a Long, which handleMessage casts back; nothing
     * is sent before startCountdown or after stopCountdown, when handler is null.
     */
    private void setStyledString(long remainTime) {
        if (handler != null) {
            Message msg = new Message();
            msg.obj = remainTime;
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onTick2(long time) {
        setStyledString(time);
    }

    @Override
    public final void onFinish() {
        // Clears the finished timer and sends 0 so the display ends at zero.
        this.countDownTimer = null;
        setStyledString(0L);
    }

    /**
     * Runs on the worker thread. Example: 3,725,400 ms gives 3725 total seconds minus 62 minutes *
     * 60 = 5, shown "05"; 62 minutes minus 1 hour * 60 = 2, shown "02"; 1 hour minus 0 days, shown
     * "01". With secondsFormat "%.1f" the remainder is 3,725,400 - 3,720,000 = 5400 ms, shown
     * "5.4". Whole days are dropped, so 25 hours shows as "01".
     */
    @Override
    public final boolean handleMessage(Message msg) {
        long millis = (long) msg.obj;
        String seconds;
        if (TextUtils.isEmpty(secondsFormat)) {
            seconds = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        }else {
            long remainderMillis = TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(millis));
            float result = remainderMillis / 1000f;
            seconds = String.format(secondsFormat, result);
        }
        String minutes = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));
        String hours = String.format("%02d", TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis)));
        TimeUnit.MILLISECONDS.toDays(millis);
        textUpdater.update(hours, minutes, seconds);
        // Text views are touched only on the UI thread through this post; returning true marks the
        // message handled.
        HPUIThread.post(textUpdater);
        return true;
    }

    /**
     * Carries the latest formatted strings from the worker thread to the UI thread.
     */
    private final class TextUpdater implements Runnable {
        @Nullable
        private String hoursText;
        @Nullable
        private String minutesText;
        @Nullable
        private String secondsText;

        TextUpdater() {
        }

        public final void update(@Nullable String hoursText, @Nullable String minutesText, @Nullable String secondsText) {
            this.hoursText = hoursText;
            this.minutesText = minutesText;
            this.secondsText = secondsText;
        }

        @Override
        public final void run() {
            // Null or empty strings are skipped, leaving the previous text in place.
            if (hoursView != null && !TextUtils.isEmpty(hoursText)) {
                hoursView.setText(hoursText);
            }
            if (minutesView != null && !TextUtils.isEmpty(minutesText)) {
                minutesView.setText(minutesText);
            }
            if (secondsView != null && !TextUtils.isEmpty(secondsText)) {
                secondsView.setText(secondsText);
            }
        }
    }

    public void setDividerColonColor(int color) {
        if (colon1View != null) {
            colon1View.setTextColor(color);
            colon2View.setTextColor(color);
        }
    }

    /**
     * Replaces the rounded background applied in the constructor; the minutes and seconds setters
     * below do the same for their views.
     */
    public void setHoursTVBackgroundDrawable(GradientDrawable drawable) {
        hoursView.setBackground(drawable);
    }
    public void setMinutesTVBackgroundDrawable(GradientDrawable drawable) {
        minutesView.setBackground(drawable);
    }
    public void setSecondsTVBackgroundDrawable(GradientDrawable drawable) {
        secondsView.setBackground(drawable);
    }

    /**
     * Read on each message, so a new format applies from the next tick handled.
     */
    public void setSecondsFormat(String secondsFormat) {
        this.secondsFormat = secondsFormat;
    }
}
