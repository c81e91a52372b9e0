/*
 * Loading view that plays a repeating Lottie animation with a switching message, inflated from its
 * own layout. showLoading starts both and records the text, and reset stops the animation and
 * clears the text. PaymentLoadingDialog calls them on show and on dismiss.
 */
package com.zalnotra.android.trade.kit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;

import com.airbnb.lottie.LottieDrawable;
import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.zaldelio.android.R;

public final class PaymentLoadingBar extends FrameLayout {

    private LazLottieAnimationView lottieView;
    private TextSwitcher messageSwitcher;
    private CharSequence showText;

    public PaymentLoadingBar(Context context) {
        super(context, null, 0);
        View view = inflate(context, R.layout.laz_payment_loading_bar, this);
        this.lottieView = view.findViewById(R.id.loading_lottie);
        this.messageSwitcher = view.findViewById(R.id.loading_message);
        // TextSwitcher builds its two child views from the factory, so the factory must be set
        // before any setText call.
        this.messageSwitcher.setFactory(new LoadingMessageFactory(this, context));
    }

    public final void reset() {
        if (this.lottieView != null) {
            this.lottieView.cancelAnimation();
        }
        if (this.messageSwitcher != null) {
            this.messageSwitcher.clearAnimation();
            this.messageSwitcher.clearFocus();
            this.messageSwitcher.setText(null);
        }
    }

    public final void showLoading(CharSequence message, String lottieUrl) {
        showText = message;
        if (lottieUrl != null) {
            // Animation errors are ignored so the message is still shown; a null URL leaves the
            // animation as it was.
            try {
                this.lottieView.setAnimation(lottieUrl);
                // Reverse mode with infinite repeats plays forward and back until reset cancels
                // it.
                this.lottieView.setRepeatMode(LottieDrawable.REVERSE);
                lottieView.setRepeatCount(ValueAnimator.INFINITE);
                this.lottieView.playAnimation();
            } catch (Exception ignore) {
            }
        }
        this.messageSwitcher.setText(message);
    }

    public CharSequence getShowText() {
        return showText;
    }
}
