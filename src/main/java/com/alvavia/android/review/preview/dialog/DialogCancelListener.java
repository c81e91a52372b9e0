/*
 * When the preview dialog is cancelled, asks it to send its result with isShowPhoto false, the
 * same outcome as its back button.
 */
package com.alvavia.android.review.preview.dialog;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ReviewPreviewDialog dialog;

    DialogCancelListener(ReviewPreviewDialog previewDialog) {
        dialog = previewDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialog.sendResult(false);
    }
}
