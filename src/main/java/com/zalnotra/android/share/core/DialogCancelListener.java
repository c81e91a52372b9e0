package com.zalnotra.android.share.core;

import android.content.DialogInterface;

/**
 * Resets the presenter when the share dialog is dismissed by cancel.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final SharePresenter presenter;

    /**
     * Creates a new DialogCancelListener
     *
     * @param presenter The presenter to reset on cancel.
     */
    DialogCancelListener(SharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        SharePresenter.reset(this.presenter);
    }
}
