package com.zalnotra.android.logistics.widget.dialog;

import android.content.Context;

import com.zalnotra.android.trade.kit.widget.ExpandedBottomSheetDialog;

/**
 * Dialog that can be cancelled by back press or by touching outside.
 */

final class CancelableDialog extends ExpandedBottomSheetDialog {
    CancelableDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Set in onStart so these flags apply after base-class setup, every time the dialog starts.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
