/*
 * Forwards a dialog cancel to RatingDialogHelper.handleCancel with the helper and scene captured
 * at construction; that call tracks a close, counts a cancel and releases the template engine.
 */
package com.zalnotra.android.component.review;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final RatingDialogHelper owner;
    public final String scene;

    public DialogCancelListener(RatingDialogHelper owner, String scene) {
        this.owner = owner;
        this.scene = scene;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        RatingDialogHelper.handleCancel(this.owner, this.scene);
    }
}
