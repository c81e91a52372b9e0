/*
 * Runs when a bottom-sheet dialog is shown: it expands the sheet fully and starts the Lottie
 * animation that the matching dismiss listener later stops. Any failure is caught and reported
 * under "login", including a dialog that is not a BottomSheetDialog.
 */
package com.alvavia.android.login.widget;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alvavia.android.compat.utils.ErrorReporter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zaldelio.android.R;

public final class BiometricShowListener implements DialogInterface.OnShowListener {
    public final LottieAnimationView animationView;

    public BiometricShowListener(LottieAnimationView view) {
        animationView = view;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        try {
            // The cast assumes a BottomSheetDialog. design_bottom_sheet is the container that
            // BottomSheetBehavior is attached to.
            FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialog)
                    .findViewById(R.id.design_bottom_sheet);
            // If the container is missing, the sheet keeps its default state, but the animation
            // still starts.
            if (layout != null) {
                BottomSheetBehavior.from(layout).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            animationView.playAnimation();
        } catch (Exception e) {
            ErrorReporter.reportException("login", "BiometricBottomSheetDialog.initBiometricBottomSheetDialog", e);
        }
    }
}
