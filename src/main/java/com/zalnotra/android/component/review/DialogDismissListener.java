/*
 * Forwards a dialog dismiss to RatingDialogHelper.handleDismiss with the helper and scene captured
 * at construction; that call tracks a close, counts a cancel and releases the template engine.
 */
package com.zalnotra.android.component.review;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final RatingDialogHelper owner;
    public final String scene;

    public DialogDismissListener(RatingDialogHelper owner, String scene) {
        this.owner = owner;
        this.scene = scene;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        RatingDialogHelper.handleDismiss(this.owner, this.scene);
    }
}
