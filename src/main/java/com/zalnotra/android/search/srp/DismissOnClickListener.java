/*
 * Click listener that dismisses the dialog it was given each time the view it is set on is
 * clicked.
 */
package com.zalnotra.android.search.srp;

import android.view.View;

import com.zalnotra.android.uikit.UikitDialog;

final class DismissOnClickListener implements View.OnClickListener {
    final UikitDialog dialog;

    DismissOnClickListener(UikitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
