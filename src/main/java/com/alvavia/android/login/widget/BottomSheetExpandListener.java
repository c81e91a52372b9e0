/*
 * Expands a BottomSheetDialog's sheet once the dialog is shown, by finding the Material
 * design_bottom_sheet frame and setting the state of its behavior.
 */
package com.alvavia.android.login.widget;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zaldelio.android.R;

public final class BottomSheetExpandListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        FrameLayout frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        // 3 is BottomSheetBehavior.STATE_EXPANDED, and the null check skips dialogs that have no
        // standard sheet container.
        if (frameLayout != null) {
            BottomSheetBehavior.from(frameLayout).setState(3);
        }
    }
}
