/*
 * Same 60-second resend countdown as CountDownView, here for resending an email code. It changes
 * only the text and colour and leaves the background alone. setState(1) disables the view and
 * starts a weakly linked timer. When the timer finishes it calls setState(0), which cancels the
 * timer and re-enables the view.
 */
package com.alvavia.android.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class CountDownViewV2 extends FontTextView {
    /**
     * Last timer started by setState(1). setState(0) cancels it.
     */
    private CountDownV2TickTimer timer;

    // 0: resend enabled, 1: counting down
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public CountDownViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(1);
    }

    /**
     * Only 0 and 1 have an effect. The constructor calls setState(1), so counting begins on
     * creation.
     */
    public void setState(@State int state) {
        switch (state) {
            case 0:
                if (timer != null) {
                    timer.cancel();
                }
                setText(R.string.mrv_login_sign_up_email_otp_verify_resend_email);
                setTextColor(getResources().getColor(R.color.colour_link_info));
                setEnabled(true);
                break;
            case 1:
                setEnabled(false);
                timer = new CountDownV2TickTimer(this);
                timer.start();
                break;
        }
    }

    /**
     * Static, with a WeakReference, so a running timer does not hold the view in memory.
     */
    private static final class CountDownV2TickTimer extends CountDownTimer {
        private final String countingText;
        private final int    countingColor;

        @NonNull
        private final WeakReference<CountDownViewV2> viewRef;

        CountDownV2TickTimer(@NonNull CountDownViewV2 view) {
            super(60000, 1000);
            viewRef = new WeakReference<>(view);
            countingText = view.getResources().getString(R.string.mrv_login_sign_up_email_otp_verify_resend_email_in_android);
            countingColor = Color.parseColor("#b6b9c1");
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            CountDownViewV2 view = viewRef.get();
            if (view != null) {
                // Example: 30999 ms left shows 30. Once fewer than 1000 ms remain, the result is 0
                // and the timer ends itself through cancel and onFinish.
                long leftSecond = millisUntilFinished / 1000;
                if (leftSecond > 0) {
                    view.setTextColor(countingColor);
                    view.setText(String.format(Locale.US, countingText, leftSecond));
                } else {
                    cancel();
                    onFinish();
                }
            }
        }

        @Override
        public final void onFinish() {
            CountDownViewV2 view = viewRef.get();
            if (view != null) {
                view.setState(0);
            }
        }
    }
}
