/*
 * Cancelable loading dialog that shows a centered loading bar and keeps its animation tied to
 * visibility. show() starts the animation after the window appears, and dismiss() stops it before
 * the window goes. Every step is wrapped so that any Throwable is reported to ErrorReporter
 * instead of reaching the caller.
 */
package com.zalnotra.android.traffic.landingpage.page.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.alvavia.android.compat.utils.ErrorReporter;
import com.zalnotra.android.uikit.view.LazLoadingBar;

public final class NlpLoadingDialog extends AppCompatDialog {

    private LazLoadingBar loadingBar;

    public NlpLoadingDialog(Activity activity) {
        // Theme id 0 lets AppCompatDialog resolve the dialog theme from the activity.
        super(activity, 0);
        try {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            initUI(activity);
        } catch (Throwable e) {
            ErrorReporter.reportException("trafficx", "NlpLoadingDialog.initLoading", e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // The animation is stopped first. If stopping throws, super.dismiss is skipped and the
            // dialog stays open.
            loadingBar.stopLoadingAnimation();
            super.dismiss();
        } catch (Throwable e) {
            ErrorReporter.reportException("trafficx", "NlpLoadingDialog.dismiss", e);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // The animation starts only after super.show succeeds.
            loadingBar.startLoadingAnimation();
        } catch (Throwable e) {
            ErrorReporter.reportException("trafficx", "NlpLoadingDialog.show", e);
        }
    }

    /**
     * A full-size frame becomes the content, with the loading bar at its natural size centered
     * inside it.
     */
    private void initUI(Activity activity) {
        loadingBar = new LazLoadingBar(activity, null);
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        frameLayout.addView(loadingBar, params);
        setContentView(frameLayout);
    }
}
