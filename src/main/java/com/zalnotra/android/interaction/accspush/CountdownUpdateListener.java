/*
 * Update callback for a countdown ValueAnimator on a FloatingIconView. Each frame it copies the
 * animated int into the ProgressBar and shows the whole seconds left, counted from durationSeconds
 * minus the play time. Once the value reaches 1000 it dismisses the view and cancels the animator
 * obtained from FloatingIconView.getCountdownAnimator.
 */
package com.zalnotra.android.interaction.accspush;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

import com.zalnotra.core.view.FontTextView;

final class CountdownUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FloatingIconView dialog;
    final long durationSeconds;
    final FontTextView countdownView;
    final ProgressBar progressBar;

    CountdownUpdateListener(FloatingIconView dialog,
                            ProgressBar progressBar,
                            long durationSeconds,
                            FontTextView countdownView) {
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.durationSeconds = durationSeconds;
        this.countdownView = countdownView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast throws; the same value drives the
        // progress and the end check.
        int currAngle = ((int) animation.getAnimatedValue());
        progressBar.setProgress(currAngle);

        // At 0 the label is left untouched.
        if (currAngle > 0) {
            // Despite the name, this is elapsed play time. For example, with durationSeconds 5 and
            // 2300 ms played, mills is 2700 and the label shows "2s", since integer division
            // truncates.
            long remain = animation.getCurrentPlayTime();
            long totalDuration = durationSeconds * 1000;
            long mills = totalDuration - remain;
            int showSeconds = (int)((mills)/1000);
            // A negative remainder after the nominal end leaves the last label in place.
            if (mills >= 0) {
                countdownView.setText(showSeconds + "s");
            }

            // 1000 is taken as the end value; the view is dismissed first, then the animator is
            // cancelled so no further frames update it.
            if (currAngle >= 1000) {
                dialog.dismiss();
                FloatingIconView.getCountdownAnimator(dialog).cancel();
            }
        }
    }
}
