/*
 * Handles the "yes" button of the delete-confirmation dialog. It records the confirmation, removes
 * the media from the preview, moves the pager, and notifies the dialog's delete listener. The
 * media and position are captured when the delete button is pressed.
 */
package com.alvavia.android.review.write.preview;

import android.view.View;

import com.alvavia.android.review.tracker.ReviewTracker;
import com.alvavia.android.review.write.component.entity.MediaEntity;
import com.zalnotra.android.design.dialog.LazDialog;

final class DeleteConfirmListener implements LazDialog.ButtonClickCallback {

    final PreviewDialog dialog;
    final MediaEntity media;
    /**
     * This is the pager position at the moment delete was tapped, not a list index.
     */
    final int position;

    DeleteConfirmListener(PreviewDialog previewDialog, MediaEntity media, int position) {
        this.dialog = previewDialog;
        this.media = media;
        this.position = position;
    }

    @Override
    public final void onButtonClick(View view, LazDialog lazDialog) {
        ReviewTracker.trackPreviewDeleteConfirm(false);
        lazDialog.dismiss();
        // If this removed the last item, the dialog is already cancelled, but the pager move and
        // the listener call below still run.
        PreviewDialog.removeMedia(this.dialog, this.media);
        // The item count stays the same for two or more remaining items, so the same position now
        // maps to the following item.
        this.dialog.viewPager.setCurrentItem(this.position);
        if (this.dialog.deleteListener != null) {
            this.dialog.deleteListener.onDeleted(media);
        }
    }

}
