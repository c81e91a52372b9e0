/*
 * Click listener that closes the UikitDialog it was built with.
 */
package com.zalnotra.android.search.srp;

import android.view.View;

import com.zalnotra.android.uikit.UikitDialog;

/**
 * Dismiss the dialog.
 */
final class DismissClickListener implements View.OnClickListener {
    final UikitDialog dialog;

    DismissClickListener(UikitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
