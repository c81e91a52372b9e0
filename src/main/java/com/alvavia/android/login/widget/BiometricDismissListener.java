/*
 * Stops a Lottie animation when the dialog it is attached to is dismissed, and reports any
 * exception to ErrorReporter under "login" instead of letting it propagate.
 */
package com.alvavia.android.login.widget;

import android.content.DialogInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.alvavia.android.compat.utils.ErrorReporter;

public final class BiometricDismissListener implements DialogInterface.OnDismissListener {
    public final LottieAnimationView animationView;

    public BiometricDismissListener(LottieAnimationView view) {
        animationView = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        try {
            if (animationView.isAnimating()) {
                animationView.pauseAnimation();
            }
            // Cancel runs even when nothing was playing, so the animation is reset on every
            // dismiss, not only after a pause.
            animationView.cancelAnimation();
        } catch (Exception e) {
            ErrorReporter.reportException("login", "BiometricBottomSheetDialog.initBiometricBottomSheetDialog", e);
        }
    }
}
