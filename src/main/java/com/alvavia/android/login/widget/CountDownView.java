/*
 * Resend-code button that counts down for 60 seconds before it can be tapped. setState(1) disables
 * the view and starts a CountDownTickTimer, which rewrites the label every second. When time runs
 * out, the timer calls setState(0), which cancels it and restores the enabled resend text, colour
 * and background. Counting starts as soon as the view is constructed.
 */
package com.alvavia.android.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class CountDownView extends FontTextView {
    /**
     * The timer most recently started by setState(1). setState(0) cancels it.
     */
    private CountDownTickTimer timer;

    // 0: resend enabled, 1: counting down
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(1);
    }

    /**
     * Values other than 0 and 1 are ignored.
     */
    public void setState(@State int state) {
        switch (state) {
            case 0:
                if (timer != null) {
                    timer.cancel();
                }
                setText(R.string.arise_login_resend_code);
                setTextColor(getResources().getColor(R.color.colour_link_info));
                setBackground(getResources().getDrawable(R.drawable.arise_sign_up_resend_btn_idle_bg));
                setEnabled(true);
                break;
            case 1:
                setEnabled(false);
                timer = new CountDownTickTimer(this);
                timer.start();
                break;
        }
    }

    /**
     * Static, and it holds the view only through a WeakReference, so a pending timer does not keep
     * a detached view alive. Ticks after the view has been collected do nothing.
     */
    private static final class CountDownTickTimer extends CountDownTimer {
        @NonNull
        private final WeakReference<CountDownView> viewRef;
        private final String  countingText;
        private final int     countingColor;
        private final Drawable countingBackground;

        /**
         * The counting text, colour and background are resolved once here rather than on every
         * tick.
         */
        CountDownTickTimer(@NonNull CountDownView view) {
            super(60000, 1000);
            viewRef = new WeakReference<>(view);
            countingText = view.getResources().getString(R.string.arise_login_resend_code_count_down_android);
            countingColor = Color.parseColor("#b6b9c1");
            countingBackground = view.getResources().getDrawable(R.drawable.arise_sign_up_resend_btn_counting_bg);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            CountDownView view = viewRef.get();
            if (view != null) {
                // Whole seconds, rounded down: 59400 ms shows 59. Under 1000 ms the result is 0,
                // so the timer is stopped and finished at once instead of showing 0.
                long leftSecond = millisUntilFinished / 1000;
                if (leftSecond > 0) {
                    view.setTextColor(countingColor);
                    view.setText(String.format(Locale.US, countingText, leftSecond));
                    view.setBackground(countingBackground);
                } else {
                    cancel();
                    onFinish();
                }
            }
        }

        @Override
        public final void onFinish() {
            CountDownView view = viewRef.get();
            if (view != null) {
                view.setState(0);
            }
        }
    }
}
