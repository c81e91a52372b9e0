/*
 * Handles the "no" button of the delete-confirmation dialog: it records the cancel and dismisses
 * the dialog, leaving the media unchanged.
 */
package com.alvavia.android.review.write.preview;

import android.view.View;

import com.alvavia.android.review.tracker.ReviewTracker;
import com.zalnotra.android.design.dialog.LazDialog;

/**
 * Cancel delete
 */
final class CancelDeleteListener implements LazDialog.ButtonClickCallback {

    CancelDeleteListener() {
    }

    @Override
    public final void onButtonClick(View view, LazDialog lazDialog) {
        // The false argument is passed here, as in the other preview tracking calls.
        ReviewTracker.trackPreviewDeleteCancel(false);
        lazDialog.dismiss();
    }
}
